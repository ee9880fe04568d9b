package com.ixtadex.inspect4all.common.api.v3.model.password

import ra.b_2

/**
 * Carries only the email string, which must be non-null.
 */
data class RequestPasswordRequest(
    @b_2("email") val email: String
)
