package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import ra.b_2

/**
 * Each constant carries its own b_2 string, so renaming a constant leaves that string unchanged.
 */
enum class ActionName {
    @b_2("changePassword") ChangePassword,
    @b_2("verifyTextMessageCode") VerifyTextMessageCode,
    @b_2("verifyOtpCode") VerifyOtpCode,
    @b_2("revokeActiveSessions") RevokeActiveSessions
}
