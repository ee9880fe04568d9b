/*
 * Refresh reply: Gson maps "result" to token and "errorCode" to an optional TokenErrorCode.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("result") val token: RefreshTokenObject,
    @SerializedName("errorCode") val error: TokenErrorCode?
)
