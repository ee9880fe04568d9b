/*
 * Row-scoped button content that draws the given text in upper case, colored with the theme's
 * content color and styled with the app typography's buttonStyle.
 */
package app.ui.buttons

import java.util.Locale

import androidx.compose.foundation.layout.RowScope

import androidx.compose.material.Text

import androidx.compose.runtime.Composer

import app.launcher.ui.invokeComposable


import app.theme.LocalAppColors

import app.theme.LocalAppTypography

import kotlin.jvm.internal.Lambda

class UppercaseLabelButtonContent(
    val text: String
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        if (changed and 0x51 != 16 || !composer.skipping) {
            invokeComposable(composer, 0) {
                // Locale.ROOT keeps the case mapping independent of the device locale, so "title"
                // always becomes "TITLE", even under a Turkish locale.
                Text(
                    text.uppercase(Locale.ROOT),
                    color = LocalAppColors.current.contentColor(),
                    style = LocalAppTypography.current.buttonStyle
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
