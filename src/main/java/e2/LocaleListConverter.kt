/*
 * Converts a Compose text locale list into an Android LocaleList by way of each locale's language
 * tag. The result is wrapped in a LocaleSpan or set as a TextPaint's text locales.
 */
package e2

import android.os.LocaleList
import android.text.TextPaint
import android.text.style.LocaleSpan
import androidx.compose.ui.text.intl.LocaleList as TextLocaleList
import java.util.Locale

object LocaleListConverter {

    /**
     * Converts a [TextLocaleList] instance to [LocaleSpan].
     */
    fun toLocaleSpan(localeList: TextLocaleList): Any {
        // The order of the locales is kept.
        val platformLocales = LocaleList(
                *localeList.map { Locale.forLanguageTag(it.toLanguageTag()) }
                        .toTypedArray()
        )
        return LocaleSpan(platformLocales)
    }

    fun applyLocaleList(
            textPaint: TextPaint,
            localeList: TextLocaleList
    ) {
        // Same conversion as toLocaleSpan, with order kept, but the result is set directly on the
        // paint.
        textPaint.textLocales = LocaleList(*localeList.map { Locale.forLanguageTag(it.toLanguageTag()) }.toTypedArray())
    }
}
