/*
 * Holds a callback id and a maximum image count under Gson-serialized names.
 */
package app.webbridge

import com.google.gson.annotations.SerializedName

data class GetImagesRequestModel(
    @field:SerializedName("callbackId") val callbackId: String,
    @field:SerializedName("maxImages") val maxImages: Number
)
