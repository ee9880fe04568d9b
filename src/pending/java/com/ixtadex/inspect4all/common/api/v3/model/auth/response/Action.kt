package com.ixtadex.inspect4all.common.api.v3.model.auth.response

import ra.b_2

/**
 * action may be null, so callers must handle an Action without a name.
 */
data class Action(
    @b_2("action") val action: ActionName?,
    @b_2("isRequired") val required: Boolean,
    @b_2("isWebFallbackAvailable") val webFallback: Boolean
)
