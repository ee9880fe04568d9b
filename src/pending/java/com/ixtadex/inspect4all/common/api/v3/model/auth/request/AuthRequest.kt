package com.ixtadex.inspect4all.common.api.v3.model.auth.request

import ra.b_2

/**
 * deviceOs defaults to "android"; subclasses override deviceType and language.
 */
open class AuthRequest(
    @b_2("deviceOs") val deviceOs: String = "android",
    @b_2("deviceType") open val deviceType: DeviceType,
    @b_2("language") open val language: String
)
