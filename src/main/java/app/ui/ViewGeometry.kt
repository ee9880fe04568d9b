package app.ui

/** Geometry holders for laying views over others. */
object ViewGeometry {

    /**
     * Four distances of a view box. The image editor uses left and top as the offset of the shown
     * image and right and bottom as its width and height.
     */
    data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
}
