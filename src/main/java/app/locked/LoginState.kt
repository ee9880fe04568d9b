/*
 * Two-state login status the locked screen collects from the view model.
 */
package app.locked

sealed class LoginState {
    object LoggedOut : LoginState()
    object LoggedIn : LoginState()
}
