/*
 * Scroll callback that passes the position to setOffset and ignores the offset argument.
 */
package app.pager

import kotlin.jvm.internal.Lambda

class PagerOffsetSetter(
    val pagerState: PagerState
) : Lambda<Unit>(2), Function2<Float, Float, Unit> {
    override fun invoke(position: Float, offset: Float): Unit {
        pagerState.setOffset(position)
        return Unit
    }
}
