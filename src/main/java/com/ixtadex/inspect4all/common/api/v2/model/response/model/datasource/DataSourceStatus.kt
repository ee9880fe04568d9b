/*
 * Outcome of a data source call, read by Gson from the JSON strings success, error and
 * unauthorized.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class DataSourceStatus {
    @SerializedName("success")
    Success,

    @SerializedName("error")
    Error,

    @SerializedName("unauthorized")
    Unauthorized
}
