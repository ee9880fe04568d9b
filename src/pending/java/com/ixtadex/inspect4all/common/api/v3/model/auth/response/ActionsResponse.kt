package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import ra.b_2

/**
 * actions may be null, and callers must treat that separately from an empty list.
 */
data class ActionsResponse constructor(
    @b_2("authorizeActions") val actions: List<Action>?
)
