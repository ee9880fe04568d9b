package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * This is not a data class, so equals compares identity, not action and id.
 */
class DataSourceStartModel(
    @b_2("action")
    val action: SearchAction,
    @b_2("id")
    val id: String?,
)
