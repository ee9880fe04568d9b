/*
 * Composable wrapper that makes the app typography's headerStyle the current text style and then
 * composes the wrapped content inside it with flags 0. If the changed mask allows skipping and the
 * composer is skipping, it skips its group.
 */
package app.ui.buttons

import androidx.compose.material.ProvideTextStyle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

import app.launcher.ui.invokeComposable

import app.theme.LocalAppTypography

import kotlin.jvm.internal.Lambda

class ThemedContent(
    val content: Function2<Composer, Int, Unit>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb != 2 || !composer.skipping) {
            invokeComposable(composer, 0) {
                ProvideTextStyle(LocalAppTypography.current.headerStyle) { content(currentComposer, 0) }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
