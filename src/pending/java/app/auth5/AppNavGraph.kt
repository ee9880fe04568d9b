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
    val destinationNavigator = DestinationNavigator()
    val quitLoadingScreen = QuitLoadingScreenAction()
    val deepLinkHandler = DeepLinkHandler()
    val loginCheck = LoginCheck()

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
            // Waits 500 ms off the main thread, then leaves the loading screen only if it is still
            // showing.
            CoroutineScope(Dispatchers.Default).launch {
                delay(500L)
                val route = navController.currentDestination?.route
                // The match is case-sensitive, and a null route never matches.
                if (route.equals("loading", false)) {
                    // NavController must be driven from the main thread, so the navigation hops
                    // back to Main.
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
            // Only a lone root entry needs a task rebuild; otherwise a plain pop is enough.
            if (navController.destinationCountOnBackStack == 1) {
                val bundle1 = navController.activity?.intent?.extras
                if (bundle1?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                    // No explicit deep link stack: relaunch into the first parent whose start destination is not the current one
                    val navDestination = navController.currentDestination!!
                    var u = navDestination.id
                    var parent = navDestination.parent
                    while (parent != null) {
                        // If the parent starts at the node just left, opening the parent would
                        // show that same screen again, so the walk keeps climbing.
                        if (parent.startDestinationId != u) {
                            val bundle = Bundle()
                            if (navController.activity != null && navController.activity!!.intent != null) {
                                // The launching intent and its matched deep-link arguments are
                                // forwarded only when the intent carries a data URI.
                                if (navController.activity!!.intent.data != null) {
                                    bundle.putParcelable(
                                        "android-support-nav:controller:deepLinkIntent",
                                        navController.activity!!.intent
                                    )
                                    val navGraph = navController._graph!!
                                    val navDeepLinkRequest = NavDeepLinkRequest(navController.activity!!.intent)
                                    val findMatch = navGraph.matchDeepLink(navDeepLinkRequest)
                                    if (findMatch != null) {
                                        bundle.putAll(findMatch.destination.addInDefaultArgs(findMatch.matchingArgs))
                                    }
                                }
                            }
                            val navDeepLinkBuilder = NavDeepLinkBuilder(navController)
                            // The rebuilt stack holds only this parent.
                            navDeepLinkBuilder.destinations.clear()
                            navDeepLinkBuilder.destinations.add(
                                NavDeepLinkBuilder.Destination(
                                    parent.id,
                                    null as Bundle?
                                )
                            )
                            if (navDeepLinkBuilder.graph != null) {
                                navDeepLinkBuilder.verifyAllDestinations()
                            }
                            navDeepLinkBuilder.intent.putExtra("android-support-nav:controller:deepLinkExtras", bundle)
                            navDeepLinkBuilder.createTaskStackBuilder().startActivities()
                            navController.activity?.finish()
                            return
                        }
                        u = parent.id
                        parent = parent.parent
                    }
                    // No parent would show a different screen, so nothing happens.
                    return
                } else if (navController.deepLinkHandled) {
                    val intent = navController.activity!!.intent
                    val extras = intent.extras!!
                    val deepLinkIds = extras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
                    val deepLinkArgs = extras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                    // The leaf destination is dropped so the relaunched stack ends one level above it
                    val leafDestinationId = deepLinkIds.removeLast()
                    deepLinkArgs?.removeLast()
                    if (deepLinkIds.isNotEmpty()) {
                        val navDestination2 =
                            navController.findDestination(navController.graph, leafDestinationId)
                        val startDestinationId = if (navDestination2 is NavGraph) navDestination2.findStartDestination().id else leafDestinationId
                        val navDestFromGraph = navController.currentDestination
                        // Relaunches only when the current screen is the dropped leaf, or that
                        // leaf's start destination. A missing current destination never qualifies.
                        if (if (navDestFromGraph != null) startDestinationId == navDestFromGraph.id else false) {
                            val b = NavDeepLinkBuilder(navController)
                            val args = Bundle()
                            args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                            val deepLinkExtras = "android-support-nav:controller:deepLinkExtras"
                            val bundle = extras.getBundle(deepLinkExtras)
                            if (bundle != null) {
                                args.putAll(bundle)
                            }
                            b.intent.putExtra(deepLinkExtras, args)
                            // Each id is paired by index with its saved arguments, if there are
                            // any.
                            deepLinkIds.forEachIndexed { index, destinationId ->
                                b.destinations.add(NavDeepLinkBuilder.Destination(destinationId, deepLinkArgs?.get(index)))
                                if (b.graph != null) {
                                    b.verifyAllDestinations()
                                }
                            }
                            b.createTaskStackBuilder().startActivities()
                            navController.activity?.finish()
                            return
                        }
                    }
                    return
                } else {
                    return
                }
            } else {
                navController.popBackStack()
                return
            }
        }
    }
    inner class LoginCheck : () -> Unit {
        override operator
        fun invoke() {
            // Pops back to an existing login entry; if there is none, navigates to login
            if (!(navController.popBackStackInternal(
                    NavDestination.createRoute("login").hashCode(),
                    inclusive = false,
                    saveState = false
                ) && navController.dispatchOnDestinationChanged())
            ) {
                // A route-based destination's id is the hash of its created route. If popping
                // fails, login is opened instead, popping up to the second back stack entry
                // inclusive.
                navController.navigate("login", NavigateToStartWithPopUp(this@AppNavGraph))
            }
        }
    }
}
