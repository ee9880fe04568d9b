/*
 * Each call overwrites the held string state with the given text.
 */
package app.launcher.ui

import androidx.compose.runtime.MutableState

class TextStateUpdater(val state: MutableState<String>) : (String) -> Unit
{
	override fun invoke(text: String) {
		state.value = text
	}
}
