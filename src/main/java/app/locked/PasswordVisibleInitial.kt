/*
 * Saveable initializer yielding true, so LockedContent shows MultipleDevicesDialog on first
 * display.
 */
package app.locked

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PasswordVisibleInitial : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> =
        mutableStateOf(true)
}
