package app.auth2

/**
 * Holder for one value posted through LiveData (auth flow states, introduction pack states).
 * A null content is ignored by the observers.
 */
open class AuthState<out T>(val content: T?)
