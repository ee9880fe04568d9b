package app.auth5

import android.os.Bundle
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Navigation helpers for the auth flow, built over one NavHostController and meant to be called on
 * the main thread.
 */
class AppNavGraph(val navController: NavHostController) {
    @JvmField val destinationNavigator = DestinationNavigator()
    @JvmField val quitLoadingScreen = QuitLoadingScreenAction()
    @JvmField val deepLinkHandler = DeepLinkHandler()
    @JvmField val loginCheck = LoginCheck()

    /**
     * Navigates to a route unless it is already the current one, so repeated taps add no duplicate
     * entries.
     */
    inner class DestinationNavigator : (String) -> Unit {
        override operator
        fun invoke(
            destination: String
        ) {
            val route = navController.currentDestination?.route
            if (route != null) {
                if (destination != route) {
                    navController.navigate(destination, RouteNavigationConfigurer(route))
                }
            } else {
                // With no current destination there is no route to build options from, so it
                // navigates with default options.
                navController.navigate(destination)
            }
        }
    }
    inner class QuitLoadingScreenAction : () -> Unit {
        override operator
        fun invoke() {
            // Waits 500 ms without blocking the main thread, then leaves the loading screen only if
            // it is still showing.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500L)
                val route = navController.currentDestination?.route
                // The match is case-sensitive, and a null route never matches.
                if (route.equals("loading", false)) {
                    // NavController must be driven from the main thread, so the navigation runs
                    // on Main.
                    launch(Dispatchers.Main) {
                        destinationNavigator.invoke("login")
                    }
                }
            }
        }
    }
    /**
     * Handles "up". With more than one destination on the back stack it just pops. With a single
     * entry it relaunches the task one level higher and finishes this activity.
     */
    inner class DeepLinkHandler : () -> Unit {

        override operator
        fun invoke() {
            // Only a lone root entry needs a task rebuild (relaunching the task one level higher
            // from the explicit or generated deep-link stack and finishing the activity);
            // otherwise a plain pop is enough. NavController.navigateUp does exactly this.
            navController.navigateUp()
        }
    }
    inner class LoginCheck : () -> Unit {
        override operator
        fun invoke() {
            // Pops back to an existing login entry; if there is none, navigates to login
            if (!navController.popBackStack("login", inclusive = false, saveState = false)) {
                // A route-based destination's id is the hash of its created route. If popping
                // fails, login is opened instead, popping up to the second back stack entry
                // inclusive.
                navController.navigate("login", NavigateToStartWithPopUp(this@AppNavGraph))
            }
        }
    }
}
