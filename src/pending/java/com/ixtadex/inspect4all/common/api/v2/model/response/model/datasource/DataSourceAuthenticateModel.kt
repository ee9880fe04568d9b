package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * url is non-null while name is nullable, so only the name may be missing.
 */
data class DataSourceAuthenticateModel(
    @b_2("name")
    val name: String?,
    @b_2("url")
    val url: String,
)
