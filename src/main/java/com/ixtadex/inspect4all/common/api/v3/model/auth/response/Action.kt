/*
 * Holds one follow-up step from the server, with whether it is mandatory and whether a web
 * fallback exists.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("action") val action: ActionName?,
    @SerializedName("isRequired") val required: Boolean,
    @SerializedName("isWebFallbackAvailable") val webFallback: Boolean
)
