package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import ra.b_2

/**
 * Built without an argument, list starts as an empty list.
 */
data class DocumentDataModel (
	@b_2("list") val list: List<DocumentDataItemModel> = listOf()
)
