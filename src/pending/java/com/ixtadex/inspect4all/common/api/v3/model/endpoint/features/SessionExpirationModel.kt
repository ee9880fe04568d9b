package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import ra.b_2

/**
 * maxDuration is a non-null Int; its unit is not stated in this class.
 */
data class SessionExpirationModel(
    @b_2("maxDuration") val maxDuration: Int
)
