package app.auth5

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

/**
 * Uses the same forward slide-in as ForwardEnterTransition.
 */
object ForwardExitTransition : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return NavTransitions.slideInForward(scope)
    }
}
