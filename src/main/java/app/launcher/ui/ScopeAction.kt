package app.launcher.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class ScopeAction(val interactionSource: FocusManager) : (KeyboardActionScope) -> Unit
{
    override fun invoke(scope: KeyboardActionScope) {
        // clearFocus is called only when focus can move neither right nor down.
        if (!interactionSource.moveFocus(FocusDirection.Right) && !interactionSource.moveFocus(FocusDirection.Down)) {
            interactionSource.clearFocus()
        }
    }
}
