/*
 * Reads the backing array of a CopyOnWriteArrayList directly through an Unsafe offset computed
 * once at class load, instead of through the list's own methods.
 */
package app.util.spliterator;

import java.util.concurrent.CopyOnWriteArrayList;

import sun.misc.Unsafe;

public final class CopyOnWriteArrayAccess {

  public static final Unsafe unsafe = UnsafeProvider.UNSAFE;
  public static final long elementsOffset;

  // Offset of CopyOnWriteArrayList's backing array, read through Unsafe.
  static {
    try {
      // SpliteratorSupport's flag picks the field name; a missing field becomes an Error during
      // class initialization.
      final String fieldName = SpliteratorSupport.COW_LIST_USES_ELEMENTS ? "elements" : "array";
      elementsOffset = unsafe.objectFieldOffset(CopyOnWriteArrayList.class.getDeclaredField(fieldName));
    } catch (Exception e) {
      throw new Error(e);
    }
  }

  public static <T> Object[] elementsOf(final CopyOnWriteArrayList<T> list) {
    return (Object[]) unsafe.getObject(list, elementsOffset);
  }
}
