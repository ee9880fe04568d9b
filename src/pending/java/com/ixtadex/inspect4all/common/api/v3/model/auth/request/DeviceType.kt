package com.ixtadex.inspect4all.common.api.v3.model.auth.request

import androidx.annotation.Keep
import ra.b_2

@Keep
enum class DeviceType{
    @b_2("phone")
    Phone,
    @b_2("tablet")
    Tablet

}
