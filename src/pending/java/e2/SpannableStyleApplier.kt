package e2

import a2.TypefaceFamily
import a2.TypefaceStyle
import a2.TypefaceSynthesis
import a2.TypefaceWeight
import android.graphics.Typeface
import android.text.Spannable
import bi.QuadFunction
import bi.TriFunction
import app.lang.AbstractLambda
import qh.NoResult
import v1.TextSpanStyle
import y1.TypefaceSpanCompat

class SpannableStyleApplier(
        @JvmField val spannable: Spannable,
        @JvmField val typefaceResolver: QuadFunction<TypefaceFamily?, TypefaceWeight, TypefaceStyle, TypefaceSynthesis, Typeface>
) : AbstractLambda(3), TriFunction<TextSpanStyle, Int, Int, NoResult> {

    override fun invoke(spanStyle: TextSpanStyle, start: Int, end: Int): NoResult {
        // A null family is passed on as it is. Missing weight, style and synthesis fall back to
        // defaultWeight and the raw values 0 and 1.
        val fontFamily = spanStyle.fontFamily
        val fontWeight = spanStyle.fontWeight ?: TypefaceWeight.defaultWeight
        val fontStyle = TypefaceStyle(spanStyle.fontStyle?.value ?: 0)
        val fontSynthesis = TypefaceSynthesis(spanStyle.fontSynthesis?.value ?: 1)
        // The typeface is resolved on every call, so each range gets its own span.
        val resolvedFont = typefaceResolver.invoke(fontFamily, fontWeight, fontStyle, fontSynthesis)
        // 33: exclusive start and end
        spannable.setSpan(TypefaceSpanCompat(resolvedFont), start, end, 33)
        return NoResult.INSTANCE
    }
}
