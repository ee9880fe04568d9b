/*
 * Callback that pops the top back-stack entry and ignores the Boolean result.
 */
package app.auth5

import androidx.navigation.NavHostController

class NavigateUpAction(val navController: NavHostController) : () -> Unit {
    override operator
    fun invoke() {
        navController.popBackStack()
    }
}
