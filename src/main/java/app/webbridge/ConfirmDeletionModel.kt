package app.webbridge

import com.google.gson.annotations.SerializedName

/**
 * Both fields are tagged with SerializedName under their own property names.
 */
data class ConfirmDeletionModel(
    @field:SerializedName("callbackId") val callbackId: String,
    @field:SerializedName("source") val source: String
)
