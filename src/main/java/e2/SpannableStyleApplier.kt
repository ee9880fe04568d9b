package e2

import androidx.compose.ui.text.SpanStyle as TextSpanStyle
import androidx.compose.ui.text.font.FontFamily as TypefaceFamily
import androidx.compose.ui.text.font.FontStyle as TypefaceStyle
import androidx.compose.ui.text.font.FontSynthesis as TypefaceSynthesis
import androidx.compose.ui.text.font.FontWeight as TypefaceWeight
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.TypefaceSpan as TypefaceSpanCompat
import app.lang.AbstractLambda

class SpannableStyleApplier(
        @JvmField val spannable: Spannable,
        @JvmField val typefaceResolver: Function4<TypefaceFamily?, TypefaceWeight, TypefaceStyle, TypefaceSynthesis, Typeface>
) : AbstractLambda<Unit>(3), Function3<TextSpanStyle, Int, Int, Unit> {

    override fun invoke(spanStyle: TextSpanStyle, start: Int, end: Int): Unit {
        // A null family is passed on as it is. Missing weight, style and synthesis fall back to
        // FontWeight.Normal, the raw style 0 (normal) and FontSynthesis.All.
        val fontFamily = spanStyle.fontFamily
        val fontWeight = spanStyle.fontWeight ?: TypefaceWeight.Normal
        val fontStyle = TypefaceStyle(spanStyle.fontStyle?.value ?: 0)
        val fontSynthesis = spanStyle.fontSynthesis ?: TypefaceSynthesis.All
        // The typeface is resolved on every call, so each range gets its own span.
        val resolvedFont = typefaceResolver.invoke(fontFamily, fontWeight, fontStyle, fontSynthesis)
        // 33: exclusive start and end
        spannable.setSpan(TypefaceSpanCompat(resolvedFont), start, end, 33)
        return Unit
    }
}
