/*
 * Migration reply: Gson maps "result" to token and "errorCode" to a nullable error.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

import com.google.gson.annotations.SerializedName

data class MigrateTokenResponse(
    @SerializedName("result") val token: TokenObject,
    @SerializedName("errorCode") val error: TokenErrorCode?
)
