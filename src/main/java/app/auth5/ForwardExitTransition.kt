/*
 * Wraps NavTransitions.slideInForward as a function value: it passes the received animation scope
 * through and returns the resulting EnterTransition unchanged.
 */
package app.auth5

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

object ForwardExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return NavTransitions.slideInForward(scope)
    }
}
