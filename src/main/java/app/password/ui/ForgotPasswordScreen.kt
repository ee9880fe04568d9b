/*
 * Renders the forgot-password form and reacts to the current ForgotPasswordState.
 * ForgotPasswordScreen reads the state from the view model and passes it down to
 * ForgotPasswordForm. A submitted address that fails the email check becomes a Failed state; a
 * valid one starts requestPassword on the IO dispatcher. Dismissing sets Dismissed. Succeeded
 * shows an alert dialog whose buttons both dismiss, while Failed shows a toast and dismisses at
 * once.
 */
package app.password.ui

import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewModelScope
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.ui.feature.password.ForgotPasswordViewModel
import app.ui.buttons.showAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.theme.AppTheme
import app.launcher.ui.ComposeComponents

@Composable
fun ForgotPasswordForm(
    state: ForgotPasswordState,
    onDismiss: () -> Unit,
    onEmailSubmit: (String) -> Unit
) {

    // Survives configuration changes. The initializer object supplies an empty string only on
    // first composition.
    val emailState = rememberSaveable(init = EmailStateInitializer)

    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Recomputed on every recomposition as the text changes, so the button stays inactive
            // until the text matches the platform email pattern.
            val emailValid = Patterns.EMAIL_ADDRESS.matcher(emailState.value).matches()

            ComposeComponents.PlaceholderTextField(
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                label = stringResource(R.string.generic_label_email),
                state = emailState
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.view_vertical_margin)))

            ComposeComponents.DefaultTextButton(
                text = stringResource(R.string.view_launch_forgot_action_request),
                active = emailValid,
                progressVisible = state is ForgotPasswordState.Loading,
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(onEmailSubmit, emailState) { SubmitEmailAction(onEmailSubmit, emailState) }
            )

            when (state) {

                is ForgotPasswordState.Succeeded ->
                    showAlertDialog(
                        text = state.message,
                        onPrimary = onDismiss,
                        onDismiss = onDismiss
                    )

                is ForgotPasswordState.Failed -> {
                    // LocalContext is read inside this branch, so it is only looked up when there
                    // is a failure to show.
                    val context = LocalContext.current
                    Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
                    // This sets Dismissed in ForgotPasswordScreen, so the next recomposition takes
                    // the else branch and the toast is not shown again for the same failure.
                    onDismiss()
                }

                else -> { /*Do nothing*/
                }
            }
        }
    }
}

@Composable
fun ForgotPasswordScreen(viewModel: ForgotPasswordViewModel) {

    // Reading the state through the delegate subscribes this composable to it, so each setState on
    // the view model recomposes the form.
    val forgotPasswordState by viewModel.state

    ForgotPasswordForm(
        state = forgotPasswordState,
        onDismiss = { viewModel.setState(ForgotPasswordState.Dismissed) },
        onEmailSubmit = { email ->
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                viewModel.setState(
                    ForgotPasswordState.Failed(
                        viewModel.context.getString(R.string.error_email_invalid)
                    )
                )
            } else {
                // Runs in the view model's scope, so the request is cancelled when the view model
                // is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.requestPassword(email)
                }
            }
        }
    )
}
