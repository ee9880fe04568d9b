/*
 * Runs one password change for the view model: equal old and new passwords only set
 * SamePasswordError, otherwise state moves through Loading, the repository call, then Success.
 */
package app.changepassword.ui

import com.ixtadex.inspect4all.ui.feature.changepassword.ChangePasswordViewModel

suspend fun changePasswordCoroutine(
    oldPassword: String,
    newPassword: String,
    viewModel: ChangePasswordViewModel
) {
    if (oldPassword == newPassword) {
        viewModel.state.value = UiState.SamePasswordError()
    } else {
        viewModel.state.value = UiState.Loading
        viewModel.authRepository.changePassword(oldPassword, newPassword)
        viewModel.state.value = UiState.Success
    }
}
