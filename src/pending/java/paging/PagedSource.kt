package paging

import ji.g_2

/**
 * Exposes an item count together with a stream of items of type T.
 */
interface PagedSource<T> {
    fun getCount(): Int

    fun flow(): g_2<T>
}
