/*
 * Looks up fields and methods by plain reflection on the given class only, using the names exactly
 * as passed, and makes each result accessible before returning it.
 */
package journeymap.common.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import journeymap.common.Journeymap;
import journeymap.common.util.ObfuscationHelper;

import org.jetbrains.annotations.NotNull;

public class PaperObfHelper implements ObfuscationHelper {

    @Override
    @NotNull
    public <T> Field findField(@NotNull Class<? super T> declaringClass, @NotNull String fieldName) {
        Field f = getFieldInternal(declaringClass, fieldName);
        if (f != null) {
            return f;
        }
        // A missing field throws here, while a missing method in findMethod is logged and returns
        // null.
        throw new IllegalArgumentException("Could not find field " + fieldName + " on class " + declaringClass);
    }

    @Override
    public Method findMethod(@NotNull Class<?> declaringClass, @NotNull String methodName, @NotNull Class<?>... methodArgTypes) {
        try {
            // getDeclaredMethod searches only the class itself, so inherited methods are not found
            // through this call.
            Method m = declaringClass.getDeclaredMethod(methodName, methodArgTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException | SecurityException e) {
            Journeymap.getLogger().error("No Such Method in class {} : {} : {}", declaringClass.getName(), methodName, methodArgTypes);
            return null;
        }
    }

    /**
     * Returns null on a missing field or a security refusal, which leaves findField to decide what
     * to do.
     */
    private static Field getFieldInternal(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException | SecurityException e) {
            return null;
        }
    }
}
