package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import ra.b_2

/**
 * Same shape as VerifyOtpCodeRequest, but kept as a separate type.
 */
data class VerifySmsCodeRequest(
    @b_2("code") val code: String
)
