/*
 * Runs stored row content in a centered Row padded by scope and no smaller than the material
 * button minimum. The content's flags are derived from the stored changed.
 */
package app.launcher.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Lays out content with the arrangement and alignment below, handing it its row scope as
 * its first argument.
 */
class CenteredContent(
    val scope: PaddingValues,
    val content: (RowScope, Composer, Int) -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit
{
    override fun invoke(g: Composer, changed: Int) {
        // The body is skipped only when changed masked with 0b1011 equals 0b0010 while the
        // composer is skipping. For example, changed 3 gives 3, so the row is rebuilt.
        if ((changed and 0b1011) != 0b0010 || !g.skipping) {
            val modifier = Modifier.defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight).padding(scope)
            val arrangement = Arrangement.Center
            val alignment = Alignment.CenterVertically
            // This is evaluated left to right: shift 18, mask 0x1c00, then or 0x1b0. A stored
            // 0x70000000 gives 0x1db0, and a stored 0 gives 0x1b0.
            val contentFlags = this.changed shr 18 and 0x1c00 or 0x1b0
            invokeComposable(g, 0) {
                Row(modifier, arrangement, alignment) {
                    // Shift 6, mask 0x70, then set 6. 0x1db0 yields 0x76 and 0x1b0 yields 6,
                    // because the bits of 0x1b0 fall outside 0x70 after the shift.
                    content(this, currentComposer, contentFlags shr 6 and 0x70 or 6)
                }
            }
        } else g.skipToGroupEnd()
    }
}
