/*
 * Function object that sets a boolean state to true; it is used to open the draft-sync dialog.
 */
package app.switchaccount

import androidx.compose.runtime.MutableState

class SetTrueAction(val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { state.value = true }
}
