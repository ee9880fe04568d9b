/*
 * Revoke request carrying one access token, keyed by its property name.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

data class RevokeTokenRequest(
    val accessToken: String
)
