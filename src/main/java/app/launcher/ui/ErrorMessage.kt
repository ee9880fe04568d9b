/*
 * Shows a red warning icon when errorRes is set and otherwise runs the optional fallback. When
 * both are null, nothing is drawn.
 */
package app.launcher.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

class ErrorMessage(val errorRes: Int?, val fallbackContent: ((Composer, Int) -> Unit)?, val changed: Int) : (Composer, Int) -> Unit
{
    override fun invoke(g: Composer, changed_: Int) {
        if ((changed_ and 0x0000_000b) != 0x0000_0002 || !g.skipping) {
            invokeComposable(g, 0) {
                // Only whether errorRes is null is tested, so every non-null id shows the same
                // icon.
                if (errorRes == null) {
                    // The fallback receives the stored changed shifted right 15 and masked with
                    // 0xe. For example, 0x70000 gives 14.
                    fallbackContent?.invoke(currentComposer, this.changed shr 15 and 0x0000_000e)
                } else {
                    // the warning icon (Filled.Warning: a triangle with "!") comes from the icon set
                    Icon(Icons.Filled.Warning, "error", tint = Color.Red)
                }
            }
        } else {
            g.skipToGroupEnd()
        }
    }
}
