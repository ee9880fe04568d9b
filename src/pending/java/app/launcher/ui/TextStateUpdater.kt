package app.launcher.ui

import i0.w0_2

/**
 * Stores every text given, including an empty string, into state.
 */
class TextStateUpdater(val state: w0_2<String>) : (String) -> Unit
{
	override fun invoke(text: String) {
		state.value = text
	}
}
