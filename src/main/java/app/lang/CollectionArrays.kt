/*
 * Copies a collection into an array while trusting the iterator over the reported size. The array
 * grows by about half when more elements arrive than size announced, and it is trimmed when fewer
 * arrive. fromCollectionInto reuses the caller's array when it is large enough and marks the end
 * of the copied elements with a null.
 */
package app.lang

public object CollectionArrays {
    /**
     * One shared empty array is returned for every empty input.
     */
    private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    fun fromCollection(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        }
        val iterator = collection.iterator()
        // Size may report elements the iterator no longer yields, for example after a concurrent
        // change.
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        }

        var array = arrayOfNulls<Any>(size)

        var i = 0
        while (true) {
            array[i] = iterator.next()
            if (++i >= array.size) {
                if (!iterator.hasNext()) {
                    return array
                }
                // the collection yielded more elements than it reported: grow by about half
                var newSize = (array.size * 3 + 1) ushr 1
                // Example: a size of 4 grows to (12+1) ushr 1 = 6. ushr keeps the sum correct up
                // to 2^32. A larger sum wraps small and is caught here, so growth is capped at
                // 2147483645.
                if (newSize <= array.size) {
                    if (array.size >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                array = array.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // Example: a reported size of 5 with only 3 elements yields a copy of length 3.
                return array.copyOf(i)
            }
        }
    }

    /** Copies the collection into the given array, or into a new one of its component type if it is too small. */
    fun fromCollectionInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // The array is returned as is, except that its first slot is nulled to mark an empty
            // result.
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }

        @Suppress("UNCHECKED_CAST")
        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            // Reflection keeps the runtime component type of the caller's array.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }

        var i = 0
        while (true) {
            result[i] = iterator.next()
            if (++i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                var newSize = (result.size * 3 + 1) ushr 1
                if (newSize <= result.size) {
                    if (result.size >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // Example: with an array of length 5 and 3 elements, slot 3 becomes null and slots
                // 4 and above are untouched.
                if (result === array) {
                    // mark the end of the copied elements
                    array[i] = null
                    return array
                }
                // A new or grown array is trimmed to exactly the copied count.
                return result.copyOf(i)
            }
        }
    }
}
