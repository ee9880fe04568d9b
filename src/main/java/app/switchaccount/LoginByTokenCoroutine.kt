/*
 * Logs in with a token while signalling progress: it emits Loading, pauses 100 ms, calls
 * loginWithToken, then emits Idle once that call returns.
 */
package app.switchaccount

import com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel
import kotlinx.coroutines.delay

suspend fun loginByToken(viewModel: SwitchAccountViewModel, token: String) {
    viewModel.isLoading.emit(LoginState.Loading)
    delay(100)
    viewModel.authRepository.loginWithToken(token)
    viewModel.isLoading.emit(LoginState.Idle)
}
