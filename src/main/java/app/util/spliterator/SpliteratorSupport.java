package app.util.spliterator;

import java.util.ArrayList;
import java.util.Spliterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facts about the running platform that the spliterators need, and shared helpers.
 */
public final class SpliteratorSupport {
    /** True when the platform's ArrayList keeps its elements in a field named "array". */
    public static final boolean ARRAY_LIST_USES_ARRAY = hasField(ArrayList.class, "array");
    /** True when the platform's CopyOnWriteArrayList keeps its elements in a field named "elements". */
    public static final boolean COW_LIST_USES_ELEMENTS = hasField(CopyOnWriteArrayList.class, "elements");
    /** True when direct field access through Unsafe is available. */
    public static final boolean ENABLED = UnsafeProvider.UNSAFE != null;

    private SpliteratorSupport() {
    }

    /** The estimated size when the iterator reports SIZED, else -1. */
    public static <T> long getExactSizeIfKnown(SplitIterator<T> iterator) {
        return (iterator.characteristics() & Spliterator.SIZED) == 0 ? -1L : iterator.estimateSize();
    }

    private static boolean hasField(Class<?> type, String name) {
        try {
            type.getDeclaredField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
