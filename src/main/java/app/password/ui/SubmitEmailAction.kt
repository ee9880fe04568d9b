/*
 * Click action that passes the email text, read at click time, to onEmailSubmit.
 */
package app.password.ui

import androidx.compose.runtime.MutableState

class SubmitEmailAction(
    val onEmailSubmit: (String) -> Unit,
    val emailState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        onEmailSubmit(emailState.value)
    }
}
