package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import ra.b_2

/**
 * Holds only the code; nothing here checks its length or format.
 */
data class VerifyOtpCodeRequest(
    @b_2("code") val code: String
)
