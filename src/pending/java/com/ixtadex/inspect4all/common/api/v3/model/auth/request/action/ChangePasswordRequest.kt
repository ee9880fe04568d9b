package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import ra.b_2

/**
 * The current password goes under the "password" key, not "oldPassword".
 */
data class ChangePasswordRequest(
    @b_2("password") val oldPassword: String,
    @b_2("newPassword") val newPassword: String
)
