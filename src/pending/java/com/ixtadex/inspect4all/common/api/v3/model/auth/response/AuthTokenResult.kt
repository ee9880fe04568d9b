package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import ra.b_2

/**
 * authorizeToken is non-null by type, while actions may be null.
 */
data class AuthTokenResult constructor(
    @b_2("authorizeToken") val authorizeToken : String,
    @b_2("actions") val actions: List<Action>?
)
