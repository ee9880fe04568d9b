/*
 * Login request body that sends an email and password along with the base device fields.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.login

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import com.google.gson.annotations.SerializedName

data class LoginUserRequest (
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
): AuthRequest(deviceType = deviceType, language = language)
