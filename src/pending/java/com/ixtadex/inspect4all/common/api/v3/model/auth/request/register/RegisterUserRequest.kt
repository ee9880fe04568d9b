package com.ixtadex.inspect4all.common.api.v3.model.auth.request.register

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import ra.b_2

data class RegisterUserRequest constructor(
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @b_2("email") val email: String,
    @b_2("firstname") val firstname: String,
    @b_2("lastname") val lastname: String,
    @b_2("password") val password: String,
    @b_2("phone") val phone: String,
    @b_2("introductionPackId") val introductionPackId : String?,
    @b_2("organization") val organization: String
) : AuthRequest(deviceType = deviceType, language = language)
