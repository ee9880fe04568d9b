/*
 * Gson model that pairs a callback id with a form id.
 */
package documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataCallModel(
        @SerializedName("callbackId") val callbackId: String,
        @SerializedName("formId") val formId: String
)
