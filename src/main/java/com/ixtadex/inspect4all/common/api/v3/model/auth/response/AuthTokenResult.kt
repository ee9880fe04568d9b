/*
 * Holds the authorizeToken string and an optional list of Action steps sent with it.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.google.gson.annotations.SerializedName

data class AuthTokenResult constructor(
    @SerializedName("authorizeToken") val authorizeToken : String,
    @SerializedName("actions") val actions: List<Action>?
)
