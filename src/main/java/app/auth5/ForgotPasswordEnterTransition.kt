/*
 * Picks the enter animation by where the transition starts. Leaving forgotPassword fades the
 * incoming screen in over 450 ms. Any other starting route, including a null one, slides it in
 * backward.
 */
package app.auth5

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

object ForgotPasswordEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        val route = if (scope.initialState.destination.route == "forgotPassword") fadeIn(
            tween(450)
        ) else NavTransitions.slideInBackward(scope)
        return route
    }
}
