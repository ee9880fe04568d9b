/*
 * Kind of data source message, read from the JSON strings info and error.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class MessageType {
    @SerializedName("info")
    MessageInfo,

    @SerializedName("error")
    MessageError,
}
