package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * DataSourceListModel falls back to OnlineInstant when searchBehavior is omitted.
 */
enum class SearchBehavior {
    @b_2("onlineInstant")
    OnlineInstant,

    @b_2("onlineNormal")
    OnlineNormal,

    @b_2("localInstant")
    LocalInstant,
}
