package appdata

/**
 * Results of AppDataManager.checkAuthState that send the user to the locked screen: a stored
 * account that cannot go on without its password.
 */
object AuthState {
    /** The stored token was invalidated by the server. */
    const val ACCOUNT_DEACTIVATED = 3

    /** No token is stored for the account. */
    const val CANNOT_UNLOCK = 4

    /** The user record never arrived from the server. */
    const val ACCOUNT_SERVER_ERROR = 5
}
