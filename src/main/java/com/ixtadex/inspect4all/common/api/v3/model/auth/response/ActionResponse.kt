/*
 * Carries only an optional ErrorCode, which is null when no known code was read.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

data class ActionResponse constructor(
    val errorCode: ErrorCode?
)
