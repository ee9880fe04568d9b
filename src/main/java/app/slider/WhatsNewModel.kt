/*
 * Gson target for the what's-new JSON, made of a version number and its slides.
 */
package app.slider

import com.google.gson.annotations.SerializedName

data class WhatsNewModel(
    @SerializedName("version") val version: Int,
    @SerializedName("slides") val slides: List<Slide>
)
