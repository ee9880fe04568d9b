/*
 * Holds one colour as separate red, green and blue values that Gson reads from the keys r, g and
 * b.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import android.graphics.Color
import com.google.gson.annotations.SerializedName as JsonName

data class ColorModel(
    @JsonName("r")
    val r: Int,
    @JsonName("g")
    val g: Int,
    @JsonName("b")
    val b: Int
) {
    /**
     * Recomputed on every read as an opaque colour int, so r=255, g=0, b=0 gives 0xFFFF0000.
     */
    val color: Int
        get() = Color.rgb(r, g, b)
}
