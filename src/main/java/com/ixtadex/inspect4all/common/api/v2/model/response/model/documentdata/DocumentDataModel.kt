/*
 * Wraps the list of document data items from a response, empty by default.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataModel (
	@SerializedName("list") val list: List<DocumentDataItemModel> = listOf()
)
