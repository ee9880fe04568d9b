/*
 * Draws the change-password dialog and connects it to the view model. ChangePasswordRoute collects
 * the view model's state flow and passes it to ChangePasswordContent, together with a callback
 * that launches changePasswordCoroutine on the main dispatcher. The content keeps three password
 * fields in saveable state and recomputes whether submit is allowed on every recomposition.
 * Clicking submit hands the old and new values to that callback through
 * ChangePasswordSubmitAction. The incoming state shows the same-password message and switches the
 * button's loading indicator.
 */
package app.changepassword.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.ui.feature.changepassword.ChangePasswordViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.launcher.ui.AlertDialogs
import app.launcher.ui.ComposeComponents

object ChangePasswordScreen {
    @Composable
    fun ChangePasswordContent(
        uiState: UiState,
        changePassword: (String, String) -> Unit
    ) {
        val focusManager = LocalFocusManager.current
        // rememberSaveable keeps the typed passwords across configuration changes, so rotating the
        // screen does not clear the fields.
        val oldPassword = rememberSaveable { mutableStateOf("") }
        val newPassword = rememberSaveable { mutableStateOf("") }
        val repeatPassword = rememberSaveable { mutableStateOf("") }
        // Plain remember is enough here because the value is rebuilt from the three fields on
        // every recomposition.
        val submitEnabled = remember { mutableStateOf(false) }

        // The message stays as long as the state remains SamePasswordError. The old-versus-new
        // comparison happens only in changePasswordCoroutine, not in this form's enable check.
        if (uiState is UiState.SamePasswordError) {
            ComposeComponents.ShowMessage(stringResource(uiState.messageResId))
        }
        AlertDialogs.DialogContent {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ComposeComponents.TextInputField(
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                    state = oldPassword,
                    label = stringResource(R.string.view_auth_action_changePassword_old),
                    isPassword = true
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.tiny_padding)))
                ComposeComponents.TextInputField(
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                    state = newPassword,
                    label = stringResource(R.string.view_auth_action_changePassword_new),
                    isPassword = true
                )
                ComposeComponents.TextInputField(
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                    state = repeatPassword,
                    label = stringResource(R.string.view_auth_action_changePassword_new_repeat),
                    isPassword = true
                )
                // Submitting needs all fields filled and the new password typed twice the same
                submitEnabled.value = oldPassword.value.isNotEmpty() &&
                        newPassword.value.isNotEmpty() &&
                        repeatPassword.value.isNotEmpty() &&
                        newPassword.value == repeatPassword.value
                // loading compares against the Loading object by equality. The action captures the
                // MutableState holders themselves, so it reads the values current at click time.
                // The repeat field is not passed on, because submit is only enabled when it equals
                // the new password.
                ComposeComponents.ActionButton(
                    text = stringResource(R.string.view_auth_action_change),
                    enabled = submitEnabled.value,
                    loading = uiState == UiState.Loading,
                    onClick = ChangePasswordSubmitAction(
                        focusManager,
                        changePassword,
                        oldPassword,
                        newPassword
                    )
                )
            }
        }
    }

    @Composable
    fun ChangePasswordRoute(viewModel: ChangePasswordViewModel) {
        ChangePasswordContent(
            viewModel.state.collectAsState().value,
            { oldPassword: String, newPassword: String ->
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    // The change runs in viewModelScope, so it is tied to the view model's
                    // lifetime rather than this composable's.
                    changePasswordCoroutine(oldPassword, newPassword, viewModel)
                }
            }
        )
    }
}
