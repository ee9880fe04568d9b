/*
 * Base JSON body for login requests, carrying device OS, device type and language, with the OS
 * defaulting to android.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request

import com.google.gson.annotations.SerializedName

open class AuthRequest(
    @SerializedName("deviceOs") val deviceOs: String = "android",
    @SerializedName("deviceType") open val deviceType: DeviceType,
    @SerializedName("language") open val language: String
)
