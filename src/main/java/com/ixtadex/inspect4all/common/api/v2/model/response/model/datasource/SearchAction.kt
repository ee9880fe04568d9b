/*
 * Action carried by an item or a start result, read from the JSON strings list, import and
 * message.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchAction {
    @SerializedName("list")
    SearchForList,

    @SerializedName("import")
    SearchForImport,

    @SerializedName("message")
    SearchForMessage,
}
