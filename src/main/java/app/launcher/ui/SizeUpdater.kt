package app.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * Each call replaces sizeState with the size of the given coordinates.
 */
class SizeUpdater(val sizeState: MutableState<IntSize>) : (LayoutCoordinates) -> Unit
{
    override operator fun invoke(it: LayoutCoordinates) {
	    sizeState.value = it.size
    }
}
