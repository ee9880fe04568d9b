/*
 * Lists the screen states; Failed and Succeeded carry the message text the form shows.
 */
package app.password.ui

sealed class ForgotPasswordState {
    object Dismissed : ForgotPasswordState()
    object Loading : ForgotPasswordState()
    class Failed(val message: String) : ForgotPasswordState()
    class Succeeded(val message: String) : ForgotPasswordState()
}
