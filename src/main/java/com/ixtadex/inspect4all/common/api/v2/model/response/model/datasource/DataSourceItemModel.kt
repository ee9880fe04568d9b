/*
 * Gson model for one entry of a data source list, identified by a required id. Its action decides
 * how the entry is treated, and the two helpers test it against single SearchAction values.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceItemModel(
    @SerializedName("action")
    val action: SearchAction,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String?,
) {
    fun isMessage(): Boolean {
        return this.action == SearchAction.SearchForMessage
    }

    /**
     * Only SearchForList counts as having nested items, so an item with SearchForImport returns
     * false from both helpers.
     */
    fun hasNestedItems(): Boolean {
        return this.action == SearchAction.SearchForList
    }
}
