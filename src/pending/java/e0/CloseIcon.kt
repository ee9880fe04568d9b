package e0

import d1.VectorIcon
import i0.PathBuilder
import app.events.FlagGroup
import app.measurement.FlagSupplier
import z0.Colors
import z0.ResponseHandler

object CloseIcon : FlagSupplier {

    @JvmField
    var cachedClose: VectorIcon? = null

    /**
     * The icon is built on the first call; later calls return the cached instance.
     */
    @JvmStatic
    fun getClose(): VectorIcon {
        val cached = cachedClose
        if (cached != null) {
            return cached
        }
        val builder = VectorIcon.Builder("Filled.Close")
        val fill = ResponseHandler(Colors.black)
        val path = PathBuilder()
        // The twelve points trace the outline of an X, symmetric about (12, 12), with arm edges
        // 1.41 units from each corner.
        path.moveTo(19.0f, 6.41f)
        path.lineTo(17.59f, 5.0f)
        path.lineTo(12.0f, 10.59f)
        path.lineTo(6.41f, 5.0f)
        path.lineTo(5.0f, 6.41f)
        path.lineTo(10.59f, 12.0f)
        path.lineTo(5.0f, 17.59f)
        path.lineTo(6.41f, 19.0f)
        path.lineTo(12.0f, 13.41f)
        path.lineTo(17.59f, 19.0f)
        path.lineTo(19.0f, 17.59f)
        path.lineTo(13.41f, 12.0f)
        path.close()
        VectorIcon.Builder.addPath(builder, path.nodes, fill)
        return builder.build().also {
            cachedClose = it
        }
    }

    override fun get(): Any = FlagGroup.INSTANCE.flags().currentValue()
}
