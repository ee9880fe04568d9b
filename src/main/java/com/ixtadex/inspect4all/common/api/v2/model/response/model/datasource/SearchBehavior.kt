/*
 * How searching in a data source list behaves, read from onlineInstant, onlineNormal and
 * localInstant. DataSourceListModel defaults to OnlineInstant.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchBehavior {
    @SerializedName("onlineInstant")
    OnlineInstant,

    @SerializedName("onlineNormal")
    OnlineNormal,

    @SerializedName("localInstant")
    LocalInstant,
}
