/*
 * Pairs an optional ErrorCode with the token result, and Unknown is the default for Kotlin
 * callers.
 */
package com.ixtadex.inspect4all.common.api.v3.model.auth.response

class AuthResponse constructor(
    val errorCode: ErrorCode? = ErrorCode.Unknown,
    val result: AuthTokenResult
)
