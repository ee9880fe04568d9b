/*
 * Runs stored content inside a centered Box that is at least defaultSpacing wide and tall.
 */
package app.launcher.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Minimum width and height of the boxed content (the size of a floating action button). */
val defaultSpacing = 56.dp

class BoxedContent(val content: (Composer, Int) -> Unit, val changed: Int) : (Composer, Int) -> Unit
{
	override fun invoke(g: Composer, changed: Int) {
		if ((changed and 0x0000_000b) != 0x0000_0002 || !g.skipping) {
			val spacing = defaultSpacing
			val modifier = Modifier.defaultMinSize(spacing, spacing)
			val alignment = Alignment.Center
			invokeComposable(g, 0) {
				Box(modifier, alignment) {
					// This uses the stored changed, not invoke's parameter of the same name. It is
					// shifted right 21 bits and then masked with 0xe. For example, 0x00E00000
					// becomes 7, and 7 and 0xe is 6.
					content(currentComposer, this@BoxedContent.changed shr 21 and 0x0000_000e)
				}
			}
		} else {
			g.skipToGroupEnd()
		}
	}
}
