package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import k1.n_2
import y0.f_2
import z0.g0_2

/**
 * Span that applies a shader to the text paint
 */
internal class GradientTextSpan(private val shaderProvider : g0_2, private val textSize : Float) : CharacterStyle(), UpdateAppearance {

    /**
     * Information to render the span. If this is null, no shader will be applied to the text span.
     */
    var gradientInfo : f_2? = null

    /**
     * Apply styles to the text paint
     */
    override fun updateDrawState(paint : TextPaint?) {
        // A null paint is skipped entirely, including the text size step.
        if (paint != null) {
            if (gradientInfo != null) {
                paint.shader = shaderProvider.b()
            }
            // Runs whenever paint is non-null, even when gradientInfo is null and no shader was
            // set.
            n_2.I(paint, textSize)
        }
    }
}
