/*
 * Holds one document data record read from a JSON response; the name may be null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataItemModel(
    @SerializedName("created") val created: String,
    /** Record Id **/
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?
)
