/*
 * Callback taking one value of type T, returning nothing.
 */
package app.util.consumer;

public interface Consumer2<T>
{
    void accept(T t);
}
