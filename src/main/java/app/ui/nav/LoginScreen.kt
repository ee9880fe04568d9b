/*
 * Builds the login screen. showLogin reads the view model's state and the stored endpoint, then
 * gives LoginForm that state, the registration flag and callbacks. LoginForm keeps the typed
 * credentials itself and passes them up only on submit. Submitting and pack loading run as
 * coroutines on the IO dispatcher in the view model's scope. Pack results come back through the
 * events LiveData, whose observer hands them to the navigation handler.
 */
package app.ui.nav

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.auth.AppContext as App
import app.launcher.ui.ButtonContainer
import app.launcher.ui.toggleableSection as ComposePreview
import app.launcher.ui.ShowToast
import app.launcher.ui.TextFieldWithDefaults
import theme.Dimens
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.ui.feature.login.LoginViewModel
import endpoint.EndpointProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun LoadingIndicator() {
  CircularProgressIndicator(
    modifier = Modifier.size(Dimens.progressIndicatorSize),
    color = MaterialTheme.colors.primary,
    strokeWidth = Dimens.progressIndicatorStrokeWidth,
  )
}

/**
 * Holds only the two saved text fields; state and isRegistrationEnabled decide which controls show
 * or react.
 */
@Composable
fun LoginForm(
  state: FormState,
  onSubmitCredentials: (String, String) -> Unit,
  onRegister: () -> Unit,
  onForgotPassword: () -> Unit,
  isRegistrationEnabled: Boolean,
  isAnonymousLoginEnabled: Boolean,
) {
  // rememberSaveable keeps the typed email and password across recomposition and configuration
  // changes; both start empty.
  val userName = rememberSaveable { mutableStateOf("") }
  val password = rememberSaveable { mutableStateOf("") }
  
  // A ValidationError raises a toast here and also marks the email field below, with the same
  // string resource id.
  if (state is FormState.ValidationError) {
    ShowToast(text = stringResource(state.errorMessage!!))
  }
  ComposePreview {
    Column(
      modifier = Modifier.verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Only the email field shows the error text; the password field gets no errorMessage.
      TextFieldWithDefaults(
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        state = userName,
        label = stringResource(R.string.generic_label_email),
        errorMessage = if (state is FormState.ValidationError) state.errorMessage else null,
      )
      
      TextFieldWithDefaults(
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
        state = password,
        label = stringResource(R.string.generic_label_password),
        isPassword = true,
      )
      
      // Enabled only when both fields hold text, e.g. email filled but password empty keeps it
      // disabled; it shows loading in Loading only, not in LoadingPacks.
      ButtonContainer(
        text = stringResource(R.string.generic_action_log_in),
        enabled = userName.value.isNotEmpty() && password.value.isNotEmpty(),
        loading = state is FormState.Loading,
        onClick = { onSubmitCredentials(userName.value, password.value) },
      )
      
      Text(
        text = stringResource(R.string.view_launch_login_action_forgot),
        color = MaterialTheme.colors.primary,
        modifier = Modifier.clickableWithoutIndication(onForgotPassword),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.merge(TextStyle(textDecoration = TextDecoration.Underline)),
      )
      
      if (isRegistrationEnabled) {
        Text(
          text = stringResource(R.string.generic_action_register),
          color = MaterialTheme.colors.primary,
          modifier =
            Modifier
              .padding(top = Dimens.verticalPadding, bottom = Dimens.verticalPadding)
              .clickableWithoutIndication(onRegister),
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.body1.merge(TextStyle(textDecoration = TextDecoration.Underline)),
        )
        
        // loadPacksContinuation sets LoadingPacks, so this spinner shows from a register tap until
        // the pack load ends, and only when registration is enabled.
        if (state is FormState.LoadingPacks) {
          LoadingIndicator()
        }
      }
    }
  }
}

@Composable
fun showLogin(
  viewModel: LoginViewModel,
  onNavigateToDashboard: () -> Unit,
  onNavigateToForgotPassword: () -> Unit,
  onNavigateToIntroductionPacks: () -> Unit,
  onNavigateToSignUp: () -> Unit,
) {
  // Stops reading the state flow while the screen is below started and recomposes on each new
  // value.
  val state by viewModel.state.collectAsStateWithLifecycle()
  // requireEndpoint fails unless an endpoint entry is stored, so one must be saved before this
  // screen is shown.
  val endpoint: EndpointDetailsModel = EndpointProvider.loader.requireEndpoint(LocalContext.current)
  
  // Submit runs in the view model's scope on the IO dispatcher, so it keeps running if the screen
  // leaves composition and stays off the main thread.
  LoginForm(
    state = state,
    onSubmitCredentials = { userName, password ->
      viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.submit(userName, password) }
    },
    onRegister = {
      val applicationContext = App.getInstance().context
      if (!viewModel.introductionPacksRepository.isLoading()) {
        // The isLoading check ignores further taps while packs still load; the context from App is
        // passed, not the composition's LocalContext.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadPacksContinuation(applicationContext) }
      }
    },
    onForgotPassword = onNavigateToForgotPassword,
    isRegistrationEnabled = endpoint.isRegistrationEnabled(),
    isAnonymousLoginEnabled = endpoint.isAnonymousLoginEnabled(),
  )
  
  // LiveData observe delivers events only while the lifecycle owner is at least started.
  // One observer while the screen is shown, not one more on each recomposition.
  val lifecycleOwner = LocalLifecycleOwner.current
  // Keyed on view model and lifecycle owner, so if either changes the old observers are removed
  // before a new one is added.
  DisposableEffect(viewModel, lifecycleOwner) {
    // Receives the UI state posted by loadPacksContinuation; handleNavigationEvent decides between
    // sign-up and introduction packs.
    viewModel.events.observe(lifecycleOwner) { event ->
      viewModel.handleNavigationEvent(event, onNavigateToSignUp, onNavigateToIntroductionPacks)
    }
    // removeObservers drops every observer this owner holds on events, not only the one added
    // here.
    onDispose { viewModel.events.removeObservers(lifecycleOwner) }
  }
}
