/*
 * Picks the exit animation by where the transition goes. Heading to forgotPassword fades the
 * current screen out. Any other target route, including a null one, slides it out forward.
 */
package app.auth5

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

object ForgotPasswordExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        val route = if (scope.targetState.destination.route == "forgotPassword") NavTransitions.fadeOut() else NavTransitions.slideOutForward(scope)
        return route
    }
}
