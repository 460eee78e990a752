// Stand-in for DataFixerUpper's Either (one of two values), which cannot be had here; the mod only names the type.
package com.mojang.datafixers.util;

public final class Either<L, R> {
}
