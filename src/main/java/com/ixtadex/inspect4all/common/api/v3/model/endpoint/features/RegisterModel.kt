/*
 * Nullable promotion flag mapped by Gson; it is null when the JSON key is absent or null.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegisterModel(
    @SerializedName("promotionEnabled") val promotionEnabled: Boolean?
)
