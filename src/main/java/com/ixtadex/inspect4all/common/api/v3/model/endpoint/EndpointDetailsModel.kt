/*
 * Describes one endpoint's id, version, branding, name, logo file ids and theme as Gson
 * deserializes them, with helpers that turn the nullable features block into yes/no checks. Each
 * helper treats a missing features object as the feature being absent, so all of them return false
 * when features is null.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class EndpointDetailsModel(
    @JsonName("id")
    val id: String,
    @JsonName("version")
    val version: Long,
    @JsonName("branding")
    val branding: String,
    @JsonName("features")
    val features: FeaturesModel?,
    @JsonName("name")
    val name: String,
    @JsonName("logoFileId")
    val logoFileId: String,
    @JsonName("logoWhiteFileId")
    val logoWhiteFileId: String,
    @JsonName("theme")
    val theme: ThemeModel
) {

    /**
     * A feature counts as enabled just because its object is present; its contents are not
     * inspected.
     */
    fun isForgotPasswordEnabled(): Boolean {
        return this.features?.forgotPassword != null
    }

    fun isRegistrationEnabled(): Boolean {
        return this.features?.register != null
    }

    /**
     * Needs register to be present and its promotionEnabled flag to be exactly true; if either is
     * missing, the result is false.
     */
    fun isRegistrationPromotionEnabled(): Boolean {
        return this.features?.register?.promotionEnabled == true
    }

    fun isMultipleDevicesEnabled(): Boolean {
        return this.features?.multipleDeviceSessions != null
    }

    fun isAnonymousLoginEnabled(): Boolean {
        return this.features?.anonymousLogin != null
    }

}
