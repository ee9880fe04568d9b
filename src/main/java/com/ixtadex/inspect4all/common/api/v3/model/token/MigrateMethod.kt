/*
 * Token migration kinds; Gson reads and writes the @SerializedName strings, not the Kotlin
 * constant names.
 */
package com.ixtadex.inspect4all.common.api.v3.model.token

import com.google.gson.annotations.SerializedName

enum class MigrateMethod {
    @SerializedName("migrateAccessToken")
    MigrateAccessToken,

    @SerializedName("migrateAuthorizeToken")
    MigrateAuthorizeToken
}
