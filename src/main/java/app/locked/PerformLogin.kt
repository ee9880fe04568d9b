package app.locked

import com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the stored account in again; the button shows progress (LoggedIn) until the repository
 * call returns. The repository posts to LiveData, so the call runs on the main thread.
 */
suspend fun performLogin(viewModel: LockedViewModel, userName: String, password: String) {
    viewModel.state.value = LoginState.LoggedIn
    withContext(Dispatchers.Main) {
        viewModel.authRepository.login(userName, password, true)
    }
    viewModel.state.value = LoginState.LoggedOut
}
