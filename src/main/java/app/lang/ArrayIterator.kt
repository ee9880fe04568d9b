/*
 * Walks an array front to back, throwing NoSuchElementException past the end.
 */
package app.lang

private class ArrayIterator<T>(private val array: Array<out T>) : kotlin.collections.Iterator<T> {
    private var index = 0

    override operator fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed next leaves index at array size and hasNext stays
            // false.
            index--
            throw NoSuchElementException(e.message)
        }

    }

    override operator fun hasNext(): Boolean {
        return index < array.size
    }
}
