package com.ixtadex.inspect4all.common.api.v3.model.token

import ra.b_2

/**
 * token is never null here, even when error holds a code.
 */
data class RefreshTokenResponse(
    @b_2("result") val token: RefreshTokenObject,
    @b_2("errorCode") val error: TokenErrorCode?
)
