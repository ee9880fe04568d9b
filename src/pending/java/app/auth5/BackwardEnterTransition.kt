package app.auth5

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import app.anim.NavTransitions

/**
 * Enter animation for backward navigation; it slides the screen in from the backward side.
 */
object BackwardEnterTransition : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return NavTransitions.slideInBackward(scope)
    }
}
