/*
 * Lists the action names Gson reads from the server's camelCase strings. A string that matches
 * none of these names is read as null.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.google.gson.annotations.SerializedName

enum class ActionName {
    @SerializedName("changePassword") ChangePassword,
    @SerializedName("verifyTextMessageCode") VerifyTextMessageCode,
    @SerializedName("verifyOtpCode") VerifyOtpCode,
    @SerializedName("revokeActiveSessions") RevokeActiveSessions
}
