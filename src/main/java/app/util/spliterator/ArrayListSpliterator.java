/*
 * Splits and walks an ArrayList by reading its backing array, size and modification count through
 * Unsafe field offsets found once at class load. Each instance covers indices from cursor up to
 * fence; a negative fence is bound on first use to the list's size and current count. Traversal
 * throws ConcurrentModificationException when the count differs from the recorded one.
 */
package app.util.spliterator;

import app.util.consumer.Consumer2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Objects;

import sun.misc.Unsafe;

public final class ArrayListSpliterator<E> implements SplitIterator<E> {

  public static final Unsafe unsafe = UnsafeProvider.UNSAFE;
  public static final long modCountOffset;
  public static final long sizeOffset;
  public static final long elementDataOffset;

  // Offsets of ArrayList's internal fields, read through Unsafe.
  static {
    try {
      modCountOffset = unsafe.objectFieldOffset(AbstractList.class.getDeclaredField("modCount"));
      sizeOffset = unsafe.objectFieldOffset(ArrayList.class.getDeclaredField("size"));
      // SpliteratorSupport's flag picks which name the backing-array field has; a missing field
      // becomes an Error during class initialization.
      final String fieldName = SpliteratorSupport.ARRAY_LIST_USES_ARRAY ? "array" : "elementData";
      elementDataOffset = unsafe.objectFieldOffset(ArrayList.class.getDeclaredField(fieldName));
    } catch (Exception e) {
      throw new Error(e);
    }
  }

  public static <T> Object[] elementsOf(final ArrayList<T> list) {
    return (Object[]) unsafe.getObject(list, elementDataOffset);
  }

  public static <T> int modCountOf(final ArrayList<T> list) {
    return unsafe.getInt(list, modCountOffset);
  }

  public static <T> int sizeOf(final ArrayList<T> list) {
    return unsafe.getInt(list, sizeOffset);
  }

  public final ArrayList<E> list;
  public int cursor, fence, expectedModCount;

  public ArrayListSpliterator(final ArrayList<E> list, final int cursor,
                              final int fence, final int expectedModCount) {
    this.list = list; this.cursor = cursor; this.fence = fence; this.expectedModCount = expectedModCount;
  }

  @Override public final int characteristics() {
    // In java.util.Spliterator's bit layout, which SpliteratorAdapter passes through unchanged,
    // 16464 is ORDERED (16) | SIZED (64) | SUBSIZED (16384).
    return 16464;
  }

  @Override public final long getExactSizeIfKnown() {
    return SpliteratorSupport.getExactSizeIfKnown(this);
  }

  @Override public final long estimateSize() {
    return loadFence() - cursor;
  }

  @Override public final SplitIterator<E> trySplit() {
    final int fence = loadFence(), cursor = this.cursor;
    // Addition binds before the shift, so mid is the unsigned half of the sum: cursor 0, fence 10
    // gives mid 5; the new instance takes 0 to 5 and this one keeps 5 to 10.
    final int mid = cursor + fence >>> 1;
    if (cursor < mid) {
      final ArrayList<E> list = this.list;
      this.cursor = mid; return new ArrayListSpliterator<>(
        list, cursor, mid, expectedModCount);
    } else return null;
  }

  @Override public final void forEachRemaining(final Consumer2<? super E> consumer) {
    Objects.requireNonNull(consumer);
    final ArrayList<E> list = this.list;
    if (list != null) {
      final Object[] elements = elementsOf(list);
      if (elements != null) {
        int fence; final int expectedModCount;
        // When unbound, the live size and count serve this pass only and are not stored back into
        // fence.
        if ((fence = this.fence) < 0) {
          expectedModCount = modCountOf(list);
          fence = sizeOf(list);
        } else expectedModCount = this.expectedModCount;
        final int cursor = this.cursor;
        if (cursor >= 0) {
          // Moved to the end before the loop, so the range counts as consumed even if the consumer
          // throws.
          this.cursor = fence;
          // A size beyond the array length, a null list or array, or a negative cursor all end in
          // the exception below.
          if (fence <= elements.length) {
            for (int idx = cursor; idx < fence; ++idx) {
              consumer.accept((E) elements[idx]);
            } if (expectedModCount == modCountOf(list)) {
              return;
            }
          }
        }
      }
    } throw new ConcurrentModificationException();
  }

  @Override public final Comparator<? super E> getComparator() {
    // Not sorted, so there is no comparator to report.
    final boolean enabled = SpliteratorSupport.ENABLED;
    throw new IllegalStateException();
  }

  @Override public final boolean tryAdvance(final Consumer2<? super E> consumer) {
    Objects.requireNonNull(consumer);
    final int fence = loadFence(), cursor = this.cursor;
    if (cursor < fence) {
      // Advanced before the consumer runs and the count is checked only afterwards, so a mismatch
      // still consumes the element.
      this.cursor = cursor + 1;
      consumer.accept((E) elementsOf(list)[cursor]);
      if (expectedModCount == modCountOf(list)) {
        return true;
      } else throw new ConcurrentModificationException();
    } else return false;
  }

  public final int loadFence() {
    int fence;
    // Binding happens once: a null list yields an empty range, otherwise size and modification
    // count are recorded together.
    if ((fence = this.fence) < 0) {
      final ArrayList<E> list = this.list;
      if (list == null) {
        this.fence = fence = 0;
      } else {
        expectedModCount = modCountOf(list);
        this.fence = fence = sizeOf(list);
      }
    } return fence;
  }
}
