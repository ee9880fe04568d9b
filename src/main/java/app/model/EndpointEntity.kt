package app.model

/**
 * Each flag is nullable, so an unset value stays distinct from false.
 */
data class EndpointEntity(
    val id: String,
    val version: Long,
    val anonymousLogin: Boolean?,
    val branding: String?,
    val forgotPassword: Boolean?,
    val multipleDeviceSessions: Boolean?,
    val register: Boolean?,
    val registerPromotion: Boolean?
)
