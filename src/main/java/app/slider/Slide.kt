/*
 * Holds one slide parsed from JSON by Gson and turns its image name into a drawable resource id at
 * runtime.
 */
package app.slider

import android.content.Context
import com.google.gson.annotations.SerializedName

data class Slide(
    @SerializedName("title") val title: String,
    @SerializedName("imageName") val imageName: String,
    @SerializedName("message") val message: String
) {
    /**
     * Dashes become underscores under a resource_ prefix, so "new-scan" looks up drawable
     * resource_new_scan; getIdentifier returns 0 when no such drawable exists.
     */
    fun getDrawableId(context: Context): Int {
        return context.resources.getIdentifier(
            "resource_" + imageName.replace('-', '_'),
            "drawable",
            context.packageName
        )
    }

    override fun toString(): String = "Slides(title=$title, imageName=$imageName, message=$message)"
}
