package com.ixtadex.inspect4all.common.api.v3.model.token

import ra.b_2

/**
 * refreshToken must be non-null; it is the only field sent.
 */
data class RefreshTokenRequest(
    @b_2("refreshToken") val refreshToken: String
)
