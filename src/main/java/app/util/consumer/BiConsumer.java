/*
 * Callback taking two values, run for its effect, returning nothing.
 */
package app.util.consumer;

public interface BiConsumer<T, U>
{
    void accept(T t, U u);
}
