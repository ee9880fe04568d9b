package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * Unlike the other models, every field here is non-null, including the title.
 */
data class DataSourceMessageModel(
    @b_2("description")
    val description: String,
    @b_2("title")
    val title: String,
    @b_2("type")
    val type: MessageType
)
