/*
 * Groups an access token, refresh token, expiresIn, organizationId and userId as one value.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

data class TokenObject(
    val accessToken: String,
    val expiresIn: Int,
    val organizationId: String,
    val refreshToken: String,
    val userId: String,
)
