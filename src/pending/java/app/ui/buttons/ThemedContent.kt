package app.ui.buttons

import androidx.compose.material.ProvideTextStyle

import androidx.compose.runtime.Composer

import app.theme.AppTypography

import app.theme.LocalAppTypography

import kotlin.jvm.internal.Lambda

/**
 * Renders content inside the header text style from the app typography.
 */
class ThemedContent(
    val content: Function2<Composer, Int, Unit>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb != 2 || !composer.skipping) {
            ProvideTextStyle(
                (composer.consume(LocalAppTypography) as AppTypography).headerStyle, content, composer, 0
            )
        } else {
            // Unchanged while the composer is skipping, so content is not recomposed.
            composer.skipToGroupEnd()
        }
    }
}
