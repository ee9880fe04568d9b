package com.ixtadex.inspect4all.common.api.v3.model.token

import ra.b_2

/**
 * The annotation strings are lower camel case, unlike the constant names.
 */
enum class TokenErrorCode {
    @b_2("invalidCredentials")
    InvalidCredentials,

    @b_2("notAllowed")
    NotAllowed
}
