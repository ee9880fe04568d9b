/*
 * Wraps the view model's processNextAction as a no-argument function value, so it can be passed as
 * a callback.
 */
package app.auth5

import com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel

class AuthFlowAction(val authFlowViewModel: AuthFlowViewModel) : () -> Unit {
    override operator
    fun invoke() {
        authFlowViewModel.processNextAction()
    }
}
