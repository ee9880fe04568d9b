/*
 * Gson maps the JSON key "timeout" onto a single integer lock timeout.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import com.google.gson.annotations.SerializedName

data class LockTimeoutModel(
    @SerializedName("timeout") val timeout: Int
)
