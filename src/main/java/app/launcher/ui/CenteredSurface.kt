package app.launcher.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * Wraps CenteredContent in the button text style. scope, content and the stored changed pass through, while the
 * invoke argument only gates the body.
 */
class CenteredSurface(
    val scope: PaddingValues,
    val content: (RowScope, Composer, Int) -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit
{
    override fun invoke(g: Composer, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !g.skipping) {
            invokeComposable(g, 0) {
                ProvideTextStyle(MaterialTheme.typography.button) {
                    CenteredContent(scope, content, this.changed).invoke(currentComposer, 0)
                }
            }
        } else {
            g.skipToGroupEnd()
        }
    }
}
