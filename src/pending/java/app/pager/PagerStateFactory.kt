/*
 * Factory lambda that builds a new PagerState on each call from the stored page, count, offset,
 * offscreen limit and layout direction.
 */
package app.pager

import kotlin.jvm.internal.Lambda

class PagerStateFactory(
    val currentPage: Int,
    val pageCount: Int,
    val currentPageOffset: Float,
    val offscreenLimit: Int,
    val reverseLayout: Boolean
) : Lambda<PagerState>(0), Function0<PagerState> {
    override operator fun invoke(): PagerState {
        return PagerState(
            currentPage, pageCount, currentPageOffset,
            offscreenLimit, reverseLayout
        )
    }
}
