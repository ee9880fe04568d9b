package app.locked

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the initial mutable state for an empty password field.
 */
object EmptyPasswordInitial : () -> MutableState<String> {
    /**
     * Returns a fresh state on each call; rememberSaveable calls it only when nothing was
     * restored.
     */
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
