/*
 * Submit-button click handler that first clears focus from the text fields, then passes the old
 * and new password values, read from their holders at click time, to onSubmit.
 */
package app.changepassword.ui

import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

class ChangePasswordSubmitAction(
    val focusManager: FocusManager,
    val onSubmit: (String, String) -> Unit,
    val oldPassword: androidx.compose.runtime.MutableState<String>,
    val newPassword: androidx.compose.runtime.MutableState<String>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onSubmit(oldPassword.value, newPassword.value)
    }
}
