/*
 * Request body for changing a password; the old password is sent under the key password.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("password") val oldPassword: String,
    @SerializedName("newPassword") val newPassword: String
)
