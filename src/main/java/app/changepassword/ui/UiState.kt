/*
 * Screen states: two singletons, plus SamePasswordError, which carries its message's string
 * resource.
 */
package app.changepassword.ui

import com.ixtadex.inspect4all.R

sealed class UiState {
    object Loading : UiState()
    object Success : UiState()
    class SamePasswordError : UiState() {
        val messageResId: Int = R.string.view_auth_action_changePassword_same
    }
}
