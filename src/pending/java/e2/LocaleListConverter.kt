package e2

import android.os.LocaleList
import android.text.style.LocaleSpan
import c2.TextLocaleList
import app.migration.StyledTextPaint

object LocaleListConverter {

    /**
     * Converts a [TextLocaleList] instance to [LocaleSpan].
     */
    fun toLocaleSpan(localeList: TextLocaleList): Any {
        // The order of the locales is kept; each must hold an AndroidLocale, or the conversion
        // throws.
        val platformLocales = LocaleList(
                *localeList.map { TextUtils2.toJavaLocale(it) }
                        .toTypedArray()
        )
        return LocaleSpan(platformLocales)
    }

    fun applyLocaleList(
            textPaint: StyledTextPaint,
            localeList: TextLocaleList
    ) {
        // Each call replaces the paint's locales with a newly built list.
        textPaint.textLocales = LocaleList(*localeList.map { TextUtils2.toJavaLocale(it) }.toTypedArray())
    }
}
