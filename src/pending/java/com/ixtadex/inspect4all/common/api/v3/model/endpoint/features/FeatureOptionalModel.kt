package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import ra.b_2

/**
 * The optional flag is a non-null Boolean, so it always holds true or false.
 */
data class FeatureOptionalModel(
    @b_2("optional") val optional: Boolean
)
