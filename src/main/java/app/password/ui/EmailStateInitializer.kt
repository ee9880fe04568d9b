/*
 * Creates the empty email text state that rememberSaveable uses as its initializer.
 */
package app.password.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmailStateInitializer : () -> MutableState<String> {

    override fun invoke() = mutableStateOf("")
}
