package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * result is nullable for every T, so a status can come without any result.
 */
data class DataSourceWrapperModel<T>(
    @b_2("status")
    val status: DataSourceStatus,
    @b_2("statusMessage")
    val statusMessage: String?,
    @b_2("result")
    val result: T?,
)
