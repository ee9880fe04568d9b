/*
 * Reads Unsafe's private static field theUnsafe by reflection once, at class load.
 */
package app.util.spliterator;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Holds the platform's sun.misc.Unsafe instance.
 */
public final class UnsafeProvider {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (Exception e) {
            // A failed lookup fails class loading instead of leaving UNSAFE null.
            throw new Error(e);
        }
    }

    private UnsafeProvider() {
    }
}
