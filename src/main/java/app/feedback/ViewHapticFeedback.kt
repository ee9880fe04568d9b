/*
 * Triggers a fixed haptic feedback effect on the wrapped view whenever performHaptic is called.
 */
package app.feedback

import android.view.View

internal class ViewHapticFeedback(private val view : View) : HapticPerformer {

    override fun performHaptic() {
        // HapticFeedbackConstants.TEXT_HANDLE_MOVE
        view.performHapticFeedback(9)
    }
}
