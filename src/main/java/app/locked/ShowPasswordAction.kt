package app.locked

import androidx.compose.runtime.MutableState

/**
 * Sets the given flag to true when invoked.
 */
class ShowPasswordAction(private val visibilityState: MutableState<Boolean>) :
    () -> Unit {

    /**
     * Sets the flag to true every time; resetting it is left to the dialog's dismiss callback.
     */
    override fun invoke() {
        visibilityState.value = true
    }
}
