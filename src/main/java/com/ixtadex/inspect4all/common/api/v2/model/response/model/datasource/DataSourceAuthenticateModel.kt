/*
 * Gson model for an authenticate result: a required url and a name that may be null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceAuthenticateModel(
    @SerializedName("name")
    val name: String?,
    @SerializedName("url")
    val url: String,
)
