/*
 * A source that reports an item count and emits its items as a Flow.
 */
package paging

import kotlinx.coroutines.flow.Flow

interface PagedSource<T> {
    fun getCount(): Int

    fun flow(): Flow<T>
}
