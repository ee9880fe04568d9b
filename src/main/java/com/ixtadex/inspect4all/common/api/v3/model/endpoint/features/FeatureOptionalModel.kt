/*
 * Holds one flag, read by Gson from "optional", saying whether a feature is optional.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import com.google.gson.annotations.SerializedName

data class FeatureOptionalModel(
    @SerializedName("optional") val optional: Boolean
)
