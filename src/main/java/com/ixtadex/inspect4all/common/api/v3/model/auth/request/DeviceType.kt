/*
 * Device kinds sent with login requests, written to JSON as phone or tablet.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class DeviceType{
    @SerializedName("phone")
    Phone,
    @SerializedName("tablet")
    Tablet

}
