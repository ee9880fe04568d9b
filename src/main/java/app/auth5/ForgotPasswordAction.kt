/*
 * Navigates to forgotPassword through the graph's navigator, which does nothing when that route is
 * already current.
 */
package app.auth5

class ForgotPasswordAction(val navGraph: AppNavGraph) : () -> Unit {
    override operator
    fun invoke() {
        navGraph.destinationNavigator.invoke("forgotPassword")
    }
}
