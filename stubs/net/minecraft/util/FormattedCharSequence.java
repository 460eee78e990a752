// Stand-in for the game's FormattedCharSequence (formatted text sequence), which cannot be had here.
package net.minecraft.util;

public interface FormattedCharSequence {
}
