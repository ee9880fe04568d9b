/*
 * Holds a snapshot state for a measured size, starting at zero.
 */
package app.anim

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize

class LayoutScope(content: ContentSlot<Any?>) : LayoutScopeOwner {

    val state = mutableStateOf(IntSize.Zero)

}
