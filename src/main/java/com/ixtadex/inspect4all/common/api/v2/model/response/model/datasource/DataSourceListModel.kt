/*
 * Gson model for one page of data source entries, together with its title and search settings.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and a field missing
 * from the JSON keeps its default. An explicit JSON null still sets list to null.
 */
data class DataSourceListModel(
    @SerializedName("searchBehavior")
    val searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant,
    @SerializedName("searchPlaceholder")
    val searchPlaceholder: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("list")
    val list: List<DataSourceItemModel>? = emptyList(),
    @SerializedName("searchValue")
    val searchValue: String? = null,
)
