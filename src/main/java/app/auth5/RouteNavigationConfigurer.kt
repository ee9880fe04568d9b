package app.auth5

import androidx.navigation.NavOptionsBuilder

/**
 * Options for leaving [route]: the transient loading screen is popped, so back never returns to
 * it; the target is never stacked twice.
 */
class RouteNavigationConfigurer(val route: String) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
        if (route == "loading") {
            builder.popUpTo(route, PopUpToInclusive)
        }
    }
}
