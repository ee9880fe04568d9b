package app.locked

import androidx.compose.runtime.MutableState

/**
 * Click action that invokes the provided login handler with user credentials.
 */
class LoginClickAction(
    private val onLogin: (String, String) -> Unit,
    private val userName: String,
    private val passwordState: MutableState<String>
) : () -> Unit {
    /**
     * Reads the password when clicked, so a remembered instance still sends the latest typed text.
     */
    override fun invoke() {
        onLogin(userName, passwordState.value)
    }
}
