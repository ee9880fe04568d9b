/*
 * Maps the server's error strings to enum values, each tied to the Android string resource for its
 * message.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.ixtadex.inspect4all.R
import com.google.gson.annotations.SerializedName

/**
 * stringId is an R.string resource id, so it must be resolved through Android resources before it
 * can be shown as text.
 */
enum class ErrorCode(val stringId: Int) {
    @SerializedName("tooManyAttempts") TooManyAttempts(R.string.view_auth_error_toomanyattempts),
    @SerializedName("invalidCredentials") InvalidCredentials(R.string.view_auth_error_invalidcredentials),
    @SerializedName("remoteDirectoryError") RemoteDirectoryError(R.string.view_auth_error_remotedirectoryerror),
    @SerializedName("noAccess") NoAccess(R.string.view_auth_error_noaccess),
    @SerializedName("appNotSupported") AppNotSupported(R.string.view_auth_error_notsupported),
    @SerializedName("disabled") Disabled(R.string.view_auth_register_error_disabled),
    @SerializedName("requiredEmail") RequiredEmail(R.string.view_auth_register_error_requiredEmail),
    @SerializedName("requiredPassword") RequiredPassword(R.string.view_auth_register_error_requiredPassword),
    @SerializedName("invalidEmail") InvalidEmail(R.string.view_auth_register_error_invalidEmail),
    @SerializedName("invalidPassword") InvalidPassword(R.string.view_auth_register_error_invalidPassword),
    @SerializedName("existingEmail") ExistingEmail(R.string.view_auth_register_error_existingEmail),
    Unknown(R.string.error_unknown)
}
