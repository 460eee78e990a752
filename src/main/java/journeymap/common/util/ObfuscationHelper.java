/*
 * Declares reflective lookups of a field or a method by class and name, with parameter types
 * telling overloads apart.
 */
package journeymap.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public interface ObfuscationHelper
{
    <T> Field findField(@NotNull Class<? super T> clazz, @NotNull String fieldName);

    Method findMethod(@NotNull Class<?> clazz, @NotNull String methodName, @NotNull Class<?>... parameterTypes);
}
