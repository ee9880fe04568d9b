package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.ixtadex.inspect4all.R
import ra.b_2

/**
 * stringId is the Android string resource for the message shown for each code. The resources of
 * registration errors use the view_auth_register_ prefix.
 */
enum class ErrorCode(val stringId: Int) {
    @b_2("tooManyAttempts") TooManyAttempts(R.string.view_auth_error_toomanyattempts),
    @b_2("invalidCredentials") InvalidCredentials(R.string.view_auth_error_invalidcredentials),
    @b_2("remoteDirectoryError") RemoteDirectoryError(R.string.view_auth_error_remotedirectoryerror),
    @b_2("noAccess") NoAccess(R.string.view_auth_error_noaccess),
    @b_2("appNotSupported") AppNotSupported(R.string.view_auth_error_notsupported),
    @b_2("disabled") Disabled(R.string.view_auth_register_error_disabled),
    @b_2("requiredEmail") RequiredEmail(R.string.view_auth_register_error_requiredEmail),
    @b_2("requiredPassword") RequiredPassword(R.string.view_auth_register_error_requiredPassword),
    @b_2("invalidEmail") InvalidEmail(R.string.view_auth_register_error_invalidEmail),
    @b_2("invalidPassword") InvalidPassword(R.string.view_auth_register_error_invalidPassword),
    @b_2("existingEmail") ExistingEmail(R.string.view_auth_register_error_existingEmail),
    /**
     * Unknown alone has no b_2 string. AuthResponse uses it as the default errorCode.
     */
    Unknown(R.string.error_unknown)
}
