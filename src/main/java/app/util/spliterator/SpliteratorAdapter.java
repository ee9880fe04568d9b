/*
 * Presents a standard java.util.Spliterator as a SplitIterator, forwarding every call and turning
 * each Consumer2 into a java.util.function.Consumer through ConsumerAdapter. Split prefixes are
 * wrapped in new adapters, so every piece of a split stays in the SplitIterator type.
 */
package app.util.spliterator;

import app.util.consumer.Consumer2;

import java.util.Comparator;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;

public final class SpliteratorAdapter<T> implements SplitIterator<T> {

  public final Spliterator<T> spliterator;

  public SpliteratorAdapter(final Spliterator<T> spliterator) {
    this.spliterator = Objects.requireNonNull(spliterator);
  }

  @Override public final int characteristics() {
    return spliterator.characteristics();
  }

  @Override public final long getExactSizeIfKnown() {
    return spliterator.getExactSizeIfKnown();
  }

  @Override public final long estimateSize() {
    return spliterator.estimateSize();
  }

  @Override public final SplitIterator<T> trySplit() {
    // A null prefix means the wrapped spliterator declined to split, and that is passed on as
    // null.
    final Spliterator<T> prefix = spliterator.trySplit();
    if (prefix == null) return null;
    else return new SpliteratorAdapter<>(prefix);
  }

  @Override public final void forEachRemaining(final Consumer2<? super T> consumer) {
    // A new adapter is made per call; a null consumer fails in its constructor before the wrapped
    // spliterator is reached.
    spliterator.forEachRemaining(new SpliteratorAdapter.ConsumerAdapter<>(consumer));
  }

  @Override public final Comparator<? super T> getComparator() {
    return spliterator.getComparator();
  }

  @Override public final boolean tryAdvance(final Consumer2<? super T> consumer) {
    return spliterator.tryAdvance(new ConsumerAdapter<>(consumer));
  }

  /**
   * Bridges Consumer2 callbacks to the Consumer interface the wrapped spliterator expects.
   */
  public static final class ConsumerAdapter<T> implements Consumer<T> {

    public final Consumer2<T> consumer;

    public ConsumerAdapter(final Consumer2<T> consumer) {
      this.consumer = Objects.requireNonNull(consumer);
    }

    @Override public final void accept(final T t) {
      consumer.accept(t);
    }

    @Override public final Consumer<T> andThen(final Consumer<? super T> after) {
      Objects.requireNonNull(after);
      final Consumer2<T> consumer = this.consumer;
      final Consumer2<T> adapted = after::accept;
      Objects.requireNonNull(consumer);
      // The composed consumer runs this consumer first and then after; if the first throws, after
      // is not called.
      return new ConsumerAdapter<T>(value -> {
        consumer.accept(value);
        adapted.accept(value);
      });
    }
  }
}
