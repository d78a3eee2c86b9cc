package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/*
 * Stands in for the sun.misc.Unsafe holder that R8 wrote for kotlinx-coroutines' atomic field
 * updaters.
 */
public final class UnsafeAccess {
    public static final Unsafe unsafe;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeAccess() {
    }
}
