package com.ixtadex.inspect4all.common.api.v3.model.token

import ra.b_2

/**
 * Each annotation string is the constant's name in lower camel case; keep them when renaming
 * constants.
 */
enum class MigrateMethod {
    @b_2("migrateAccessToken")
    MigrateAccessToken,

    @b_2("migrateAuthorizeToken")
    MigrateAuthorizeToken
}
