package app.webbridge

import ra.b_2

/**
 * maxImages is a Number, so callers convert it to the numeric type they need.
 */
data class GetImagesRequestModel(
    @field:b_2("callbackId") val callbackId: String,
    @field:b_2("maxImages") val maxImages: Number
)
