/*
 * Pairs a hash string over the endpoints with a map of String keys to Long values, both read by
 * Gson.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class EndpointListModel(
    @JsonName("endpointsHash")
    val endpointsHash: String,
    @JsonName("endpoints")
    val endpoints: Map<String, Long>
)
