/*
 * Produces a value of type T on request, taking no input.
 */
package app.util.consumer;

public interface Supplier<T>
{
    T get();
}
