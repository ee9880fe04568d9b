package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * SearchForImport is neither a message nor nested under DataSourceItemModel's checks.
 */
enum class SearchAction {
    @b_2("list")
    SearchForList,

    @b_2("import")
    SearchForImport,

    @b_2("message")
    SearchForMessage,
}
