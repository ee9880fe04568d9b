/*
 * Splits and walks an ArrayDeque by reading its circular element array and head and tail indices
 * through Unsafe offsets. An instance covers slots from head up to, not including, tail, wrapping
 * with a mask of length minus one, so the array length must be a power of two. A negative tail
 * means unbound; the first size, split or traversal call then copies both indices from the deque.
 */
package app.util.spliterator;

import app.util.consumer.Consumer2;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Objects;

import sun.misc.Unsafe;

public final class DequeSpliterator<E> implements SplitIterator<E> {

  public static final Unsafe unsafe = UnsafeProvider.UNSAFE;
  public static final long tailOffset;
  public static final long headOffset;
  public static final long elementsOffset;

  // Offsets of ArrayDeque's internal fields, read through Unsafe.
  static {
    try {
      tailOffset = unsafe.objectFieldOffset(ArrayDeque.class.getDeclaredField("tail"));
      headOffset = unsafe.objectFieldOffset(ArrayDeque.class.getDeclaredField("head"));
      elementsOffset = unsafe.objectFieldOffset(ArrayDeque.class.getDeclaredField("elements"));
    } catch (Exception e) {
      throw new Error(e);
    }
  }

  public static <T> Object[] elementsOf(final ArrayDeque<T> deque) {
    return (Object[]) unsafe.getObject(deque, elementsOffset);
  }

  public static <T> int headOf(final ArrayDeque<T> deque) {
    return unsafe.getInt(deque, headOffset);
  }

  public static <T> int tailOf(final ArrayDeque<T> deque) {
    return unsafe.getInt(deque, tailOffset);
  }

  public final ArrayDeque<E> deque;
  public int head, tail;

  public DequeSpliterator(final ArrayDeque<E> deque, final int head, final int tail) {
    this.deque = deque; this.head = head; this.tail = tail;
  }

  @Override public final int characteristics() {
    // In java.util.Spliterator bits, 16720 is ORDERED (16) | SIZED (64) | NONNULL (256) | SUBSIZED
    // (16384).
    return 16720;
  }

  @Override public final long getExactSizeIfKnown() {
    return SpliteratorSupport.getExactSizeIfKnown(this);
  }

  @Override public final SplitIterator<E> trySplit() {
    final int tail = loadTail(), head = this.head;
    final int capacity = elementsOf(deque).length;
    // Splits only when at least two elements remain: head equal to tail is empty, and head plus
    // one equal to tail is a single element.
    if (head != tail && (head + 1 & capacity - 1) != tail) {
      // A wrapped range lifts tail by the capacity before halving: capacity 8, head 6, tail 2
      // gives (6 + 10) >>> 1 = 8, masked to 0, so the prefix takes slots 6 and 7 and this one
      // keeps 0 and 1.
      final int mid = (head + (head > tail ? tail + capacity : tail) >>> 1) & (capacity - 1);
      final ArrayDeque<E> deque = this.deque;
      this.head = mid; return new DequeSpliterator<>(deque, head, mid);
    } else return null;
  }

  @Override public final long estimateSize() {
    // loadTail runs first and may rewrite head, so head is read after it; head 6, tail 2, length 8
    // gives -4 + 8 = 4.
    final int size = loadTail() - head;
    return size < 0 ? size + elementsOf(deque).length : size;
  }

  @Override public final void forEachRemaining(final Consumer2<? super E> consumer) {
    Objects.requireNonNull(consumer);
    final Object[] elements = elementsOf(deque);
    final int mask = elements.length - 1;
    final int tail = loadTail(); int head = this.head;
    // Marked exhausted before the loop; a null slot means the deque changed underneath and stops
    // traversal with an exception.
    this.head = tail;
    for (; head != tail; head = head + 1 & mask) {
      @SuppressWarnings("unchecked") final E element = (E) elements[head];
      if (element != null) {
        consumer.accept(element);
      } else throw new ConcurrentModificationException();
    }
  }

  @Override public final Comparator<? super E> getComparator() {
    // Not sorted, so there is no comparator to report.
    final boolean enabled = SpliteratorSupport.ENABLED;
    throw new IllegalStateException();
  }

  @Override public final boolean tryAdvance(final Consumer2<? super E> consumer) {
    Objects.requireNonNull(consumer);
    final Object[] elements = elementsOf(deque);
    final int mask = elements.length - 1;
    final int tail = loadTail(); final int head = this.head;
    if (head != tail) {
      @SuppressWarnings("unchecked") final E element = (E) elements[head];
      // Advanced before the null check, so a slot that throws is still consumed.
      this.head = mask & head + 1;
      if (element != null) {
        consumer.accept(element);
      } else throw new ConcurrentModificationException();
      return true;
    } else return false;
  }

  public final int loadTail() {
    // Binding overwrites head as well, so any head given to the constructor is replaced when tail
    // is negative.
    int tail = this.tail;
    if (tail < 0) {
      tail = tailOf(deque);
      this.tail = tail; head = headOf(deque);
    } return tail;
  }
}
