/*
 * Renders an SMS code entry form and connects it to a view model that requests and checks codes.
 * SmsScreen keeps only the typed code itself; it reads a SmsUiState and reports resend and verify
 * taps through two callbacks. SmsScreenForViewModel collects the view model's state and runs each
 * callback as a coroutine on the view model's scope. As each repository call starts and finishes,
 * it writes Loading, CodeSent, Verifying or Idle into initialState. A successful verification
 * posts a LoggedIn auth state to the repository.
 */
package sms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import app.auth2.AuthState
import app.auth2.LoggedIn

import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.ui.feature.sms.SmsViewModel

import components.AppButton
import components.AppTextField
import components.ScreenContainer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import theme.Dimens

@Composable
fun SmsScreen(
    uiState: SmsUiState,
    sendTextMessage: () -> Unit,
    verifyTextMessage: (code: String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // rememberSaveable keeps the typed code across configuration changes; it starts empty, so the
    // verify button starts disabled.
    val textState = rememberSaveable { mutableStateOf("") }
    ScreenContainer {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Measured size of the code field
            val textFieldSize = remember { mutableStateOf(IntSize.Zero) }
            // The resend icon is clickable only in Idle or CodeSent, so taps during Loading or
            // Verifying are ignored. The NumberPassword keyboard masks the digits as they are
            // typed.
            AppTextField(
                modifier = Modifier.onSizeChanged { textFieldSize.value = it },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                state = textState,
                label = stringResource(id = R.string.view_auth_action_sms_placeholder),
                trailingIcon = {
                    Image(
                        imageVector = Icons.Outlined.Refresh,
                        colorFilter = ColorFilter.tint(color = Color.White),
                        contentDescription = "resend button",
                        modifier = Modifier
                            .clickable(enabled = uiState == SmsUiState.Idle ||  uiState == SmsUiState.CodeSent) { sendTextMessage() }
                            .padding(12.dp)
                    )
                },
            )
            // The hint shows only in CodeSent and hides again as soon as verification moves the
            // state to Verifying.
            AnimatedVisibility(
                visible = uiState == SmsUiState.CodeSent,
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(stringResource(id = R.string.view_auth_email_sent, "Code envoyé"))
            }
            Spacer(modifier = Modifier.height(Dimens.spacing))
            // Enabled depends only on the field being non-empty, not on uiState; while Verifying
            // the button shows its loading look instead. Focus is cleared before verifying so the
            // keyboard closes.
            AppButton(
                text = stringResource(id = R.string.view_auth_action_verify),
                enabled = textState.value.isNotEmpty(),
                loading = uiState == SmsUiState.Verifying,
                onClick = {
                    focusManager.clearFocus()
                    verifyTextMessage(textState.value)
                },
            )
        }
    }
}

@Composable
fun SmsScreenForViewModel(viewModel: SmsViewModel) {

    // Sets Loading first, which disables the resend icon until the repository answers; a false
    // result drops back to Idle so the user can retry.
    suspend fun requestSmsCode() {
        viewModel.initialState.value = SmsUiState.Loading
        val result = viewModel.authRepository.sendTextMessageCode()
        viewModel.initialState.value = if (result) {
            SmsUiState.CodeSent // Code sent successfully
        } else {
            // Code request failed
            SmsUiState.Idle
        }
    }

    // Whatever the result, the state ends at Idle, so a wrong code leaves the user on this screen
    // with the typed code kept for editing.
    suspend fun verifySmsCode(code: String) {
        viewModel.initialState.value = SmsUiState.Verifying
        val result = viewModel.authRepository.verifyTextMessageCode(code)
        // Handle screen transition based on the result
        if (result) {
            // postValue also works off the main thread; the repository calls run on the main thread.
            viewModel.authRepository.authState.postValue(AuthState(LoggedIn))
        }
        viewModel.initialState.value = SmsUiState.Idle
    }
    // Recomposes SmsScreen each time viewModel.state emits a new value.
    val uiState by viewModel.state.collectAsState()
    SmsScreen(
        uiState = uiState,
        sendTextMessage = {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // The coroutine runs in viewModelScope on the main dispatcher, so it survives
                // recomposition and is cancelled when the view model is cleared.
                requestSmsCode()
            }
        },
        verifyTextMessage = { code ->
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // Runs the same way as the resend request, with the code as it was when the button
                // was tapped.
                verifySmsCode(code)
            }
        }
    )
}
