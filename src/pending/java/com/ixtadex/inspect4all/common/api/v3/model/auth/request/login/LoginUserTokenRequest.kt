package com.ixtadex.inspect4all.common.api.v3.model.auth.request.login

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import ra.b_2

/**
 * Logs in with a token alone; no password field, unlike the other login requests.
 */
data class LoginUserTokenRequest (
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @b_2("token") val token: String
): AuthRequest(deviceType = deviceType, language = language)
