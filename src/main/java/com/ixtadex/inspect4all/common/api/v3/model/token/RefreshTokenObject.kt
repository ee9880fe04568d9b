/*
 * Refresh result holding an access token, its expiresIn integer and a refresh token.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

data class RefreshTokenObject(
    val accessToken: String,
    val expiresIn: Int,
    val refreshToken: String
)
