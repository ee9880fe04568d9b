package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * The defaults only fill in omitted arguments. list may still be null, so callers must handle both
 * null and empty.
 */
data class DataSourceListModel(
    @b_2("searchBehavior")
    val searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant,
    @b_2("searchPlaceholder")
    val searchPlaceholder: String? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("list")
    val list: List<DataSourceItemModel>? = emptyList(),
    @b_2("searchValue")
    val searchValue: String? = null,
)
