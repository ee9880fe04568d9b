/*
 * Gson model that pairs a SearchAction with an id that may be null. It is a plain class, so it has
 * no generated equals or copy.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

class DataSourceStartModel(
    @SerializedName("action")
    val action: SearchAction,
    @SerializedName("id")
    val id: String?,
)
