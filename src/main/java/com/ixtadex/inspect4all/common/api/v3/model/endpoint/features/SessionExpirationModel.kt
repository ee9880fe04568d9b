/*
 * Gson maps the JSON key "maxDuration" onto one integer session-expiration limit.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import com.google.gson.annotations.SerializedName

data class SessionExpirationModel(
    @SerializedName("maxDuration") val maxDuration: Int
)
