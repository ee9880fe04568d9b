/*
 * Describes a new-user registration. Gson writes the account fields as JSON under their
 * @SerializedName keys, while device type and language are passed to AuthRequest.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.register

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.AuthRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import com.google.gson.annotations.SerializedName

data class RegisterUserRequest constructor(
    @Transient override val deviceType: DeviceType,
    @Transient override val language: String,
    @SerializedName("email") val email: String,
    @SerializedName("firstname") val firstname: String,
    @SerializedName("lastname") val lastname: String,
    @SerializedName("password") val password: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("introductionPackId") val introductionPackId : String?,
    @SerializedName("organization") val organization: String
) : AuthRequest(deviceType = deviceType, language = language)
