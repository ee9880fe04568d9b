package app.ui.buttons

import java.util.Locale

import androidx.compose.foundation.layout.RowScope

import androidx.compose.material.Text

import androidx.compose.runtime.Composer

import app.theme.AppColors

import app.theme.AppTypography

import app.theme.LocalAppColors

import app.theme.LocalAppTypography

import kotlin.jvm.internal.Lambda

/**
 * Button row content that shows text in upper case, with the theme content color and the button
 * style.
 */
class UppercaseTextButtonContent(
    val text: String
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        if (changed and 0x51 != 16 || !composer.skipping) {
            // Locale.ROOT keeps the case change independent of the device locale, so "i" never
            // becomes a dotted capital I.
            Text(
                text.toUpperCase(Locale.ROOT), null,
                (composer.consume(LocalAppColors) as AppColors).contentColor(), 0, null, null, null, 0,
                null, null, 0, 0, false, 0, null,
                (composer.consume(LocalAppTypography) as AppTypography).buttonStyle,
                composer, 0, 0, 32762
            )
        } else {
            // Text is unchanged while the composer is skipping, so the earlier label stays.
            composer.skipToGroupEnd()
        }
    }
}
