package app.launcher.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * Wraps BoxedContent in the button text style, passing content and the stored changed through untouched.
 */
class SurfaceContent(val content: (Composer, Int) -> Unit, val changed: Int) : (Composer, Int) -> Unit
{
	override fun invoke(g: Composer, changed: Int) {
		if ((changed and 0x0000_000b) != 0x0000_0002 || !g.skipping) {
			invokeComposable(g, 0) {
				ProvideTextStyle(MaterialTheme.typography.button) {
					BoxedContent(content, this.changed).invoke(currentComposer, 0)
				}
			}
		} else {
			g.skipToGroupEnd()
		}
	}
}
