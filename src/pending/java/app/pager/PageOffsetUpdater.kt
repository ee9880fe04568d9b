/*
 * Scroll callback that takes a fractional position and sets each page's pixel offset from
 * pageOffsets, then stores the fractional part as the page offset. For example, position 2.4 gives
 * currentPage 2 and offset 0.4.
 */
package app.pager

import kotlin.jvm.internal.Lambda

import kotlin.math.floor

class PageOffsetUpdater(
    val pagerState: PagerState,
    val pageOffsets: IntArray,
    val pageStride: Int
) : Lambda<Unit>(2), Function2<Float, Float, Unit> {
    override fun invoke(position: Float, offset: Float): Unit {
        val currentPage = floor(position).toInt()
        // Remap pageOffset (currentPage + pageOffset) -> pages list offset
        pagerState.pages.forEachIndexed { index: Int, page: PageData ->
            val pageIndex = (index - pagerState.currentPage) + (currentPage * pageStride)
            // An index outside pageOffsets, including a negative one, gives a null offset.
            page.offsetPx.value = pageOffsets.getOrNull(pageIndex)
        }
        pagerState.setPageOffset(position - currentPage)
        return Unit
    }
}
