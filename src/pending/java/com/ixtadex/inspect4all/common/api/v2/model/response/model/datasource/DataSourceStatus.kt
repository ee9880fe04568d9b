package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

enum class DataSourceStatus {
    @b_2("success")
    Success,

    @b_2("error")
    Error,

    /**
     * Kept separate from Error so callers can tell a missing authorisation apart from a general
     * failure.
     */
    @b_2("unauthorized")
    Unauthorized
}
