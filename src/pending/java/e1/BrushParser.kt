package e1

import d.ColorConversions
import app.events.FlagSet
import app.measurement.FlagSupplier
import w2.ComplexColor
import z0.PaintBrush
import z0.ResponseHandler
import z0.ShaderPaintBrush

object BrushParser : FlagSupplier {

    @JvmStatic
    fun complexBrush(
            complexBrush: ComplexColor
    ): PaintBrush? {
        // A non-brush color gives null. When a shader is present it takes precedence over the
        // plain color.
        return if (!complexBrush.isBrush()) {
            null
        } else {
            val shader = complexBrush.shader
            if (shader != null) ShaderPaintBrush(shader) else ResponseHandler(ColorConversions.fromArgb(complexBrush.color))
        }
    }

    override fun get(): Any = FlagSet.INSTANCE.flags().primaryValue()
}
