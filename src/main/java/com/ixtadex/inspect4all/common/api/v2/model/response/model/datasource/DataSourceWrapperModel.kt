/*
 * Generic envelope around any data source response body T, with a status and an optional status
 * message. Result is nullable, so callers must handle it being absent.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceWrapperModel<T>(
    @SerializedName("status")
    val status: DataSourceStatus,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("result")
    val result: T?,
)
