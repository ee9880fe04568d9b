/*
 * Supplies the backward slide-in enter transition as a reusable function value, handing the
 * received animation scope to NavTransitions.slideInBackward.
 */
package app.auth5

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

object BackwardEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return NavTransitions.slideInBackward(scope)
    }
}
