package com.ixtadex.inspect4all.common.api.v3.model.auth.request.login

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import ra.b_2

/**
 * The overriding fields are transient; AuthRequest's own fields still receive these values through
 * its constructor.
 */
data class LoginUserIdRequest (
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @b_2("userId") val userId: String,
    @b_2("password") val password: String
): AuthRequest(deviceType = deviceType, language = language)
