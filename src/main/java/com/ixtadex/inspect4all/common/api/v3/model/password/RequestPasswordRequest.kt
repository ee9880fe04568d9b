/*
 * Request body carrying an email address, written by Gson under the key "email".
 */
package com.ixtadex.inspect4all.common.api.v3.model.password

import com.google.gson.annotations.SerializedName

data class RequestPasswordRequest(
    @SerializedName("email") val email: String
)
