/*
 * Composable body for the introduction packs route. It gets IntroductionPacksViewModel through
 * Hilt and passes it to introPacksRoute, together with a NavigateToRegisterAction bound to the
 * shared nav graph.
 */
package app.auth5

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.intropacks.introPacksRoute
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel

class IntroductionPacksRoute(val navGraph: AppNavGraph) {
    @Composable
    operator
    fun invoke(
        composable: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<IntroductionPacksViewModel>()
        introPacksRoute(viewModel, NavigateToRegisterAction(navGraph))
    }
}
