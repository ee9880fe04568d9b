/*
 * Request body that carries a single SMS code to verify.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import com.google.gson.annotations.SerializedName

data class VerifySmsCodeRequest(
    @SerializedName("code") val code: String
)
