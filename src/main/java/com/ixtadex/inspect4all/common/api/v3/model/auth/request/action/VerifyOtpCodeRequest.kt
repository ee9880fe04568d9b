/*
 * Request body that carries a single OTP code to verify.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.request.action

import com.google.gson.annotations.SerializedName

data class VerifyOtpCodeRequest(
    @SerializedName("code") val code: String
)
