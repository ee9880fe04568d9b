/*
 * Combines two untyped values into a single untyped result.
 */
package app.util.consumer;

public interface BiFunction<T>
{
    Object combine(Object t, Object u);
}
