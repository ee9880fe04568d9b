/*
 * Request body sending the refresh token under the JSON key "refreshToken".
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("refreshToken") val refreshToken: String
)
