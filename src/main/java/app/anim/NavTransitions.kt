/*
 * Supplies the transition lambdas that AuthNavHost passes to its NavHost and routes. Start and End
 * follow the layout direction, so in right-to-left layouts the slides mirror.
 */
package app.anim

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut as fadeOutTransition
import androidx.navigation.NavBackStackEntry

/**
 * Screen transitions of the auth navigation: forward slides towards the start, backward towards
 * the end; all last 450 ms like the forgot-password fade.
 */
object NavTransitions {
    /**
     * One length for all five transitions; AuthNavHost repeats the same 450 as a literal for the
     * forgotPassword fade-in.
     */
    private const val DURATION = 450

    fun slideInForward(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(DURATION))

    fun slideOutForward(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(DURATION))

    fun slideInBackward(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(DURATION))

    fun slideOutBackward(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(DURATION))

    /**
     * The aliased import keeps Compose's fadeOut apart from this member of the same name.
     */
    fun fadeOut(): ExitTransition = fadeOutTransition(tween(DURATION))
}
