package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import ra.b_2

/**
 * Each DataSourceMessageModel holds exactly one of these as its non-null type.
 */
enum class MessageType {
    @b_2("info")
    MessageInfo,

    @b_2("error")
    MessageError,
}
