package app.webbridge

import ra.b_2

/**
 * Both fields are tagged with b_2 under their own property names.
 */
data class ConfirmDeletionModel(
    @field:b_2("callbackId") val callbackId: String,
    @field:b_2("source") val source: String
)
