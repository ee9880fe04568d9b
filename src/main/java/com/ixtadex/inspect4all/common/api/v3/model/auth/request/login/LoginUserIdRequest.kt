/*
 * Login request body that sends a user id and password along with the base device fields.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.login

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import com.google.gson.annotations.SerializedName

data class LoginUserIdRequest (
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("password") val password: String
): AuthRequest(deviceType = deviceType, language = language)
