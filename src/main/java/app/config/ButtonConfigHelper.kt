package app.config

import android.content.Context

/**
 * Sizes of the image editor's tools, scaled to the screen. baseSize is the screen area in dp²
 * (for example 360 x 640 dp gives 230400); the editor divides it by 24840 to widen its brush
 * and line ranges on larger screens.
 */
class ButtonConfigHelper(context: Context) {

    val baseSize: Int

    init {
        val metrics = context.resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        val heightDp = metrics.heightPixels / metrics.density
        baseSize = (widthDp * heightDp).toInt()
    }
}
