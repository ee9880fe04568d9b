package app.auth5

/**
 * Goes on to registration once an introduction pack is picked.
 */
class NavigateToRegisterAction(val navGraph: AppNavGraph) : () -> Unit {
    override operator fun invoke() {
        navGraph.destinationNavigator.invoke("register")
    }
}
