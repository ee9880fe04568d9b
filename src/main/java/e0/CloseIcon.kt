/*
 * Builds a filled 24 by 24 close (X) icon on the first call and keeps it in a static field, so
 * later calls return that same instance.
 */
package e0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object CloseIcon {

    @JvmField
    var cachedClose: ImageVector? = null

    @JvmStatic
    fun getClose(): ImageVector {
        val cached = cachedClose
        if (cached != null) {
            return cached
        }
        // The viewport matches the 24dp size, so one path unit is one dp.
        val builder = ImageVector.Builder("Filled.Close", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        // Twelve vertices; the inner corners sit 1.41 units from the centre (12,12), for example
        // (12,10.59) above it and (13.41,12) to its right.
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
        builder.addPath(path.nodes, fill = fill)
        return builder.build().also {
            cachedClose = it
        }
    }
}
