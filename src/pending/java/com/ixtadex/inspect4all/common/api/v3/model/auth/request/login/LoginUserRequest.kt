package com.ixtadex.inspect4all.common.api.v3.model.auth.request.login

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import ra.b_2

/**
 * Like LoginUserIdRequest, but identifies the user by email instead of userId.
 */
data class LoginUserRequest (
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @b_2("email") val email: String,
    @b_2("password") val password: String
): AuthRequest(deviceType = deviceType, language = language)
