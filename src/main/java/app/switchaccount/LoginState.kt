/*
 * Closed set of login progress states that loginByToken emits around the token login.
 */
package app.switchaccount

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
}
