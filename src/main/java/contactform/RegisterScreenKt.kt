/*
 * Builds a registration form in Compose and connects it to a register view model. RegisterScreen
 * works out an optional prefilled email, collects the view model's state and passes both to
 * RegisterContent. RegisterContent holds six field values in saveable state and enables the
 * register button only for a pattern-valid email with a non-empty password. On click it passes all
 * six values to onSignUp. RegisterScreen's onSignUp launches a main-dispatcher coroutine in the
 * view model scope that emits Loading, calls the repository's register, then emits Idle, and that
 * state drives the button's loading indicator.
 */
package contactform

import android.util.Patterns
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewModelScope
import app.database.VariantListingDao
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.ui.feature.register.RegisterViewModel
import app.launcher.ui.ClickableHtmlText
import components.DefaultTextButton
import components.LeadingIconAlertDialog
import components.PlaceholderTextField
import components.TextFieldWithDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.Dimens

/**
 * Reads uiState only to show loading and reports input and link clicks through callbacks, so it
 * never touches the view model itself.
 */
@Composable
fun RegisterContent(
    uiState: RegisterUiState,
    onItemClick: (String) -> Unit,
    guestEmail: String,
    onSignUp: (firstname: String, lastname: String, organization: String, phone: String, email: String, password: String) -> Unit,
) {
    // rememberSaveable keeps each value across configuration changes; the values are read only
    // when the register button is clicked.
    val firstName = rememberSaveable { mutableStateOf("") }
    val lastName = rememberSaveable { mutableStateOf("") }
    val organization = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    // The initializer runs only on first composition, so a later change to guestEmail does not
    // overwrite a value already held or restored.
    val email = rememberSaveable { mutableStateOf(guestEmail) }
    val password = rememberSaveable { mutableStateOf("") }

    // The vertical scroll keeps every field and the button reachable when the dialog is taller
    // than the available space, for example with the keyboard open.
    LeadingIconAlertDialog {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each name field gets weight 1f, so the two split the width left after the spacer
            // equally.
            Row {
                PlaceholderTextField(
                    modifier = Modifier.weight(1f),
                    state = firstName,
                    label = stringResource(R.string.generic_label_firstname),
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.tiny_padding)))

                PlaceholderTextField(
                    modifier = Modifier.weight(1f),
                    state = lastName,
                    label = stringResource(R.string.generic_label_lastname),
                )
            }
            Spacer(modifier = Modifier.height(Dimens.smallish))
            TextFieldWithDefaults(
                state = organization,
                label = stringResource(R.string.generic_label_organization),
                leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) },
            )
            TextFieldWithDefaults(
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                ),
                state = phone,
                label = stringResource(R.string.generic_label_phone),
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
            )
            // A non-empty guestEmail makes the field read-only, so a guest signs up with the
            // stored address; the asterisk marks it as required, matching the button check.
            TextFieldWithDefaults(
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                ),
                state = email,
                label = stringResource(R.string.generic_label_email),
                trailingIcon = { Text(text = "*") },
                leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
                readOnly = guestEmail.isNotEmpty(),
            )
            // Capitalization None stops the keyboard from capitalizing the password's first
            // letter.
            TextFieldWithDefaults(
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                ),
                state = password,
                label = stringResource(R.string.generic_label_password),
                isPassword = true,
                trailingIcon = { Text(text = "*") },
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
            )

            // Read during composition because onClick is not composable; clearing focus in the
            // click hides the keyboard before sign-up starts.
            val focusManager = LocalFocusManager.current
            // Both parts must hold: a pattern-valid email with an empty password gives false, and
            // any password with a string lacking an @ also gives false.
            val isEmailError =
                Patterns.EMAIL_ADDRESS.matcher(email.value).matches() && password.value.isNotEmpty()
            // The button shows its loading state whenever uiState is Loading, which RegisterScreen
            // emits for the duration of the request.
            DefaultTextButton(
                text = stringResource(R.string.generic_action_register),
                enabled = isEmailError, // Enable only if email is valid and password is not empty
                loading = uiState is RegisterUiState.Loading,
                onClick = {
                    focusManager.clearFocus()
                    onSignUp(
                        firstName.value,
                        lastName.value,
                        organization.value,
                        phone.value,
                        email.value,
                        password.value
                    )
                }
            )

            // Agreement
            val agreement = stringResource(
                R.string.view_launch_register_agreement,
                ContentRedirectRequest.ContentRedirectAlias.EndUserAgreement,
                ContentRedirectRequest.ContentRedirectAlias.PrivacyPolicy
            )
            // The agreement text is formatted with the two redirect aliases, and any link tapped
            // in it is forwarded unchanged to onItemClick.
            ClickableHtmlText(
                text = agreement,
                onItemClick = { onItemClick(it) },
            )
        }
    }
}

/**
 * Bridges the view model and RegisterContent; only the guest endpoint gets a prefilled email.
 */
@Composable
fun RegisterScreen(
    registerViewModel: RegisterViewModel,
    isGuestEndpoint: Boolean,
    onLinkClicked: (url: String) -> Unit)
{
    // Recomputed on each recomposition; a missing record or null email falls back to an empty
    // string, which leaves the email field empty and editable.
    val guestEmail: String = if (isGuestEndpoint) {
        val context = LocalContext.current
        val dao = VariantListingDao(context, 1)
        dao.asCaseItem()?.email ?: ""
    } else {
        ""
    }

    // collectAsState recomposes this screen whenever the view model's state emits, which toggles
    // the button's loading display.
    val uiState: RegisterUiState by registerViewModel.state.collectAsState()

    RegisterContent(
        uiState,
        onItemClick = onLinkClicked,
        guestEmail = guestEmail,
        onSignUp = { firstName, lastName, organization, phone, email, password ->
            // Shows the loading state while the registration request runs
            registerViewModel.viewModelScope.launch(Dispatchers.Main) {
                // Emitted before the suspending register call so the button shows loading for the
                // whole request.
                registerViewModel.mutableState.emit(RegisterUiState.Loading)
                // When no pack is selected this is null, and register receives a null id.
                val introductionPack: IntroductionPackModel? =
                    registerViewModel.introductionStore.selectedPack
                // The argument order differs from onSignUp's: email comes first and organization
                // last, so reordering must follow register's parameter order.
                registerViewModel.registerRepository.register(
                    email,
                    firstName,
                    lastName,
                    password,
                    phone,
                    introductionPack?.id,
                    organization
                )
                // Idle is emitted once register returns; its result is not read here.
                registerViewModel.mutableState.emit(RegisterUiState.Idle)
            }
        }
    )
}
