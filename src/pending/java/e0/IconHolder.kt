/*
 * Returns the current value of FlagCatalog's flag source on each get call; the companion keeps two
 * shared instances and a nullable icon slot.
 */
package e0

import d1.VectorIcon
import app.events.FlagCatalog
import v.Marker
import app.measurement.FlagSupplier

class IconHolder : Marker, FlagSupplier {

    override fun get(): Any = FlagCatalog.INSTANCE.source.flags().currentValue()

    companion object {
        @JvmField
        var cachedIcon: VectorIcon? = null

        @JvmField
        val INSTANCE = IconHolder()

        @JvmField
        val SECONDARY = IconHolder()
    }
}
