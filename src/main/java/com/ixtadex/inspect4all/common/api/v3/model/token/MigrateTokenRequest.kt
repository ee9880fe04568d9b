/*
 * Both tokens default to null; Gson keys match the property names as written.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

data class MigrateTokenRequest(
    val accessToken: String? = null,
    val authorizeToken: String? = null,
    val method: MigrateMethod
)
