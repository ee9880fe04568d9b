package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import ra.b_2

/**
 * The unit of timeout is not given here; callers must agree on it.
 */
data class LockTimeoutModel(
    @b_2("timeout") val timeout: Int
)
