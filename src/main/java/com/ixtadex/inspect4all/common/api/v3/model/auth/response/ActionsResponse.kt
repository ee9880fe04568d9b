/*
 * Reads the server's authorizeActions array into Action objects; the list is null if absent.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import com.google.gson.annotations.SerializedName

data class ActionsResponse constructor(
    @SerializedName("authorizeActions") val actions: List<Action>?
)
