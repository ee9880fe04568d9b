/*
 * Token error codes matched by their @SerializedName strings; Gson yields null for unknown values.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

import com.google.gson.annotations.SerializedName

enum class TokenErrorCode {
    @SerializedName("invalidCredentials")
    InvalidCredentials,

    @SerializedName("notAllowed")
    NotAllowed
}
