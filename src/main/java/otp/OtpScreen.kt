/*
 * Shows a numeric code field and a verify button, and wires the button to a coroutine that checks
 * the code through the view model's repository. OtpScreen only holds the typed text.
 * OtpScreenForViewModel turns the view model's state flow into the button's loading flag and runs
 * the check. It sets Verifying before the call and Idle after it, whatever the result.
 */
package otp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewModelScope
import app.auth2.AuthState
import app.auth2.LoggedIn
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.ui.feature.otp.OtpViewModel
import components.AppButton
import components.AppTextField
import components.ScreenContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.Dimens

/**
 * Entry of the one-time password (authenticator app code), laid out like the SMS code screen.
 */
@Composable
fun OtpScreen(
    uiState: OtpState,
    verifyCode: (code: String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // rememberSaveable keeps the typed code across configuration changes such as rotation; it
    // starts empty.
    val textState = rememberSaveable { mutableStateOf("") }
    ScreenContainer {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            AppTextField(
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                state = textState,
                label = stringResource(id = R.string.view_auth_action_sms_placeholder),
            )
            Spacer(modifier = Modifier.height(Dimens.spacing))
            // The button is disabled while the field is empty and shows loading only in the
            // Verifying state. A tap first drops focus from the field, then passes the raw text on
            // without any check.
            AppButton(
                text = stringResource(id = R.string.view_auth_action_verify),
                enabled = textState.value.isNotEmpty(),
                loading = uiState == OtpState.Verifying,
                onClick = {
                    focusManager.clearFocus()
                    verifyCode(textState.value)
                },
            )
        }
    }
}

/**
 * A verified code completes this action (LoggedIn); a wrong code is reported by the repository
 * and leaves the field for another attempt.
 */
@Composable
fun OtpScreenForViewModel(viewModel: OtpViewModel) {
    val uiState by viewModel.state.collectAsState()
    OtpScreen(
        uiState = uiState,
        verifyCode = { code ->
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // Set before the suspending call so the button shows loading for the whole check.
                viewModel.initialState.value = OtpState.Verifying
                if (viewModel.authRepository.verifyOtpCode(code)) {
                    // Only a true result changes authState; a false one leaves it as it was, and
                    // the typed code stays in the field.
                    viewModel.authRepository.authState.value = AuthState(LoggedIn)
                }
                // Reached after both a right and a wrong code, so the button leaves its loading
                // state either way.
                viewModel.initialState.value = OtpState.Idle
            }
        }
    )
}
