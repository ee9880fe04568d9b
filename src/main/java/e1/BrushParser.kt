/*
 * Turns a ComplexColorCompat into a Compose Brush: null when it will not draw, a ShaderBrush when
 * it carries a shader, and otherwise a solid color.
 */
package e1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.content.res.ComplexColorCompat

object BrushParser {

    @JvmStatic
    fun complexBrush(
            complexBrush: ComplexColorCompat
    ): Brush? {
        return if (!complexBrush.willDraw()) {
            null
        } else {
            val shader = complexBrush.shader
            if (shader != null) ShaderBrush(shader) else SolidColor(Color(complexBrush.color))
        }
    }
}
