package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import ra.b_2

/**
 * Only name may be null; created and id are always non-null strings.
 */
data class DocumentDataItemModel(
    @b_2("created") val created: String,
    /** Record Id **/
    @b_2("id") val id: String,
    @b_2("name") val name: String?
)
