package app.util.spliterator;

import app.util.consumer.Consumer2;

import java.util.Comparator;

/**
 * Walks and splits a source of elements, like java.util.Spliterator but over {@link Consumer2}.
 * characteristics() uses the java.util.Spliterator bit values.
 */
public interface SplitIterator<T> {
    boolean tryAdvance(Consumer2<? super T> consumer);

    void forEachRemaining(Consumer2<? super T> consumer);

    SplitIterator<T> trySplit();

    long estimateSize();

    long getExactSizeIfKnown();

    int characteristics();

    Comparator<? super T> getComparator();
}
