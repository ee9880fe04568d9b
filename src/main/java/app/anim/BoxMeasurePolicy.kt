/*
 * Stacks all children at the top-left corner and sizes the box to the widest and tallest child. It
 * publishes that size into the shared scope's state. Intrinsic queries use the same maximum rule.
 */
package app.anim

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

internal class BoxMeasurePolicy(private val scope: LayoutScope) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Each child gets the parent's constraints unchanged, so any child may be as large as the
        // parent allows.
        val placeables = measurables.map { it.measure(constraints) }
        // With no children, both sizes fall back to 0. For example, children of 40x10 and 20x30
        // give a 40x30 box.
        val width = placeables.maxOfOrNull { it.width } ?: 0
        val height = placeables.maxOfOrNull { it.height } ?: 0

        // Writing the size into snapshot state on each measure lets readers of scope.state see the
        // latest size.
        scope.state.value = IntSize(width, height)

        return layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int = measurables.maxOfOrNull { it.minIntrinsicWidth(height) } ?: 0

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int = measurables.maxOfOrNull { it.minIntrinsicHeight(width) } ?: 0

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int = measurables.maxOfOrNull { it.maxIntrinsicWidth(height) } ?: 0

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int = measurables.maxOfOrNull { it.maxIntrinsicHeight(width) } ?: 0
}
