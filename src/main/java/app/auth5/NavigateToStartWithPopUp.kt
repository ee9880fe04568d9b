/*
 * Navigation options that pop up to the route of the second back-stack entry, and remove that
 * entry too. A null route adds no pop, and fewer than two entries throws.
 */
package app.auth5

import androidx.navigation.NavOptionsBuilder

class NavigateToStartWithPopUp(val navGraph: AppNavGraph) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        val route = navGraph.navController.currentBackStack.value[1].destination.route
        if (route != null) {
            builder.popUpTo(route, PopUpToInclusive)
        }
    }
}
