package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs [onEnd] when the animation ends.
 */
class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
}
