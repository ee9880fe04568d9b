/*
 * Renders a view into an ARGB bitmap and writes it as a PNG under the screenshots folder,
 * returning the file.
 */
package com.ixtadex.inspect4all

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Draws a view into a software bitmap (Robolectric native graphics) and writes a PNG. */
object Screenshots {
    /**
     * The screenshots.dir system property overrides the default folder.
     */
    val dir = File(System.getProperty("screenshots.dir", "target/screenshots"))

    fun save(view: View, name: String): File {
        // A view that was never laid out has zero size, and a zero-sized bitmap cannot be created,
        // so it is first sized to the display.
        if (view.width == 0 || view.height == 0) {
            val w = View.MeasureSpec.makeMeasureSpec(view.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
            val h = View.MeasureSpec.makeMeasureSpec(view.resources.displayMetrics.heightPixels, View.MeasureSpec.EXACTLY)
            view.measure(w, h)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        dir.mkdirs()
        val file = File(dir, "$name.png")
        // PNG is lossless, so the quality argument has no effect; a file of the same name is
        // overwritten.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
