/*
 * Supplies the initializer for saveable boolean flags; each new state starts false.
 */
package app.switchaccount

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
