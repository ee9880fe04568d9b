/*
 * Supplies the backward slide-out exit transition as a reusable function value, handing the
 * received animation scope to NavTransitions.slideOutBackward.
 */
package app.auth5

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

object BackwardExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return NavTransitions.slideOutBackward(scope)
    }
}
