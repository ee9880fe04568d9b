/*
 * Converts one value of type T into one of type R.
 */
package app.util.consumer;

public interface Mapper<T, R>
{
    R map(T t);
}
