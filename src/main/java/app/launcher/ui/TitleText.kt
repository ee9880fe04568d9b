/*
 * Draws text in the app's title style at 54% opacity of the content color, unless the change flags
 * and composer call for a skip.
 */
package app.launcher.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import app.theme.LocalAppColors
import app.theme.LocalAppTypography

class TitleText(val text: String, val changed: Int) : (Composer, Int) -> Unit {

    override fun invoke(g: Composer, changed: Int) {
        if ((changed and 0x0000_000b) != 0x0000_0002 || !g.skipping) {
            invokeComposable(g, 0) {
                // copy replaces only alpha, so the hue still follows the theme's content color.
                Text(text, color = LocalAppColors.current.contentColor().copy(alpha = 0.54f), style = LocalAppTypography.current.title)
            }
        } else {
            g.skipToGroupEnd()
        }
    }
}
