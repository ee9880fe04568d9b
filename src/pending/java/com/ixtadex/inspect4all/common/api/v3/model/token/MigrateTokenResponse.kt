package com.ixtadex.inspect4all.common.api.v3.model.token

import ra.b_2

/**
 * token is tagged "result" and error is tagged "errorCode", unlike the property names.
 */
data class MigrateTokenResponse(
    @b_2("result") val token: TokenObject,
    @b_2("errorCode") val error: TokenErrorCode?
)
