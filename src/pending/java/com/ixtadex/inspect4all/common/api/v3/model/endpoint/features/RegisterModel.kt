package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep
import ra.b_2

/**
 * promotionEnabled is nullable, so null is a third state distinct from false.
 */
@Keep
data class RegisterModel(
    @b_2("promotionEnabled") val promotionEnabled: Boolean?
)
