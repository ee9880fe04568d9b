package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

data class DataSourceItemModel(
    @b_2("action")
    val action: SearchAction,
    @b_2("description")
    val description: String?,
    @b_2("id")
    val id: String,
    @b_2("title")
    val title: String?,
) {
    /**
     * Only SearchForMessage counts as a message here.
     */
    fun isMessage(): Boolean {
        return this.action == SearchAction.SearchForMessage
    }

    /**
     * Only SearchForList counts as nested, so SearchForImport items fail both checks.
     */
    fun hasNestedItems(): Boolean {
        return this.action == SearchAction.SearchForList
    }
}
