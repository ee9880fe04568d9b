/*
 * Tests one value of type T, answering true or false.
 */
package app.util.consumer;

public interface Predicate<T>
{
    boolean test(T t);
}
