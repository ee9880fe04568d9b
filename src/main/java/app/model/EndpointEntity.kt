/*
 * Immutable endpoint record with id, version, optional flags and branding; @JvmField exposes each
 * property to Java as a field.
 */
package app.model

data class EndpointEntity(
    @JvmField val id: String,
    @JvmField val version: Long,
    @JvmField val anonymousLogin: Boolean?,
    @JvmField val branding: String?,
    @JvmField val forgotPassword: Boolean?,
    @JvmField val multipleDeviceSessions: Boolean?,
    @JvmField val register: Boolean?,
    @JvmField val registerPromotion: Boolean?
)
