/*
 * Draws the locked screen, where the stored account re-enters its password. LockedScreenContent
 * gathers inputs from the account configuration, the stored avatar, the endpoint JSON file and the
 * view model, starts a draft count on Dispatchers.IO, and passes the results to LockedContent.
 * LockedContent keeps the password and two dialog flags in saveable state and wires the login
 * button to onLogin through LoginClickAction. It wires the underlined question text to
 * onForgotPassword and the bottom bar's action to the logout dialog flag.
 */
package app.locked

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewModelScope
import app.account.Configuration2
import app.storage.JsonFileStorage
import app.database.VariantListingDao
import app.storage.ImageStorage
import app.launcher.ui.AccountHeader
import app.launcher.ui.confirmDialog as BottomActionBar
import app.launcher.ui.InputField
import app.launcher.ui.scaffoldWithContent as LaunchScaffold
import app.launcher.ui.PrimaryButton
import app.ui.buttons.showDraftSyncDialog as LogoutDialog
import app.ui.buttons.showLockedDialog as MultipleDevicesDialog
import com.google.gson.Gson
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the password form as the first lambda of LaunchScaffold and BottomActionBar as the second,
 * plus each dialog while its flag is true. A login click sends name and the current password text
 * to onLogin.
 */
@Composable
fun LockedContent(
    loginState: LoginState,
    name: String,
    bitmap: Bitmap,
    messageResId: State<Int>,
    multipleDevicesEnabled: Boolean,
    onLogin: (String, String) -> Unit,
    onForgotPassword: () -> Unit,
    onHelpCenterClicked: () -> Unit
) {
    // rememberSaveable keeps these values across configuration changes. The multiple-devices flag
    // starts true, so MultipleDevicesDialog appears on first display until its dismiss lambda
    // clears it; the logout flag starts false, and only ShowPasswordAction sets it.
    var passwordState = rememberSaveable(init = EmptyPasswordInitial)
    var lockedDialogVisible = rememberSaveable(init = PasswordVisibleInitial)
    var draftSyncDialogVisible = rememberSaveable(init = PasswordHiddenInitial)

    LaunchScaffold(
        {
            Column(
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen.default_padding),
                    vertical = 0.dp
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(dimensionResource(R.dimen.view_vertical_margin_large)))

                AccountHeader.showUserHeader(name, bitmap)

                InputField(
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                    inputState = passwordState,
                    hint = stringResource(R.string.generic_label_password),
                    isPassword = true
                )

                // An empty password disables the button; typing one character enables it on the
                // next recomposition.
                val loginEnabled = passwordState.value.isNotEmpty()
                val loginText = stringResource(R.string.generic_action_log_in)

                val isLoading = loginState is LoginState.LoggedIn
                // Keyed on the same passwordState object, so typing does not recreate the action;
                // LoginClickAction reads passwordState.value only when clicked, sending the text
                // current at that moment.
                val loginAction = remember(onLogin, name, passwordState) {
                    LoginClickAction(
                        onLogin = onLogin,
                        userName = name,
                        passwordState = passwordState
                    )
                }

                PrimaryButton(
                    text = loginText,
                    isEnabled = loginEnabled,
                    isLoading = isLoading,
                    onLogin = loginAction
                )

                val question = stringResource(R.string.view_launch_login_action_forgot)
                val forgotPasswordAction = ForgotPasswordModifier(onForgotPassword)

                Text(
                    text = question,
                    // The factory takes the composer explicitly
                    modifier = Modifier.composed(
                        factory = forgotPasswordAction as (@Composable Modifier.() -> Modifier)
                    ),
                    color = MaterialTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.button
                        .merge(TextStyle(textDecoration = TextDecoration.Underline))
                )
            }
        },
        {
            // The third argument is ShowPasswordAction, remembered per flag state object, which
            // sets draftSyncDialogVisible to true to open LogoutDialog below.
            BottomActionBar(
                stringResource(R.string.view_launch_forgot_action_back),
                stringResource(R.string.generic_action_log_out),
                remember(draftSyncDialogVisible) { ShowPasswordAction(draftSyncDialogVisible) }
            )
        }
    )

    if (lockedDialogVisible.value) {
        MultipleDevicesDialog(
            multipleDevicesEnabled,
            onHelpCenterClicked,
            { lockedDialogVisible.value = false }
        )
    }

    // LogoutDialog gets the draft count posted by fetchNotSynced, or Int.MIN_VALUE if none has
    // arrived yet; dismissing it clears the flag.
    if (draftSyncDialogVisible.value) {
        val context = LocalContext.current
        LogoutDialog(
            context,
            messageResId.value,
            { draftSyncDialogVisible.value = false }
        )
    }
}


/**
 * Collects everything LockedContent needs and turns the login callback into an IO coroutine on
 * viewModelScope.
 */
@Composable
fun LockedScreenContent(
    viewModel: LockedViewModel,
    onNavigateToForgotPassword: () -> Unit,
    onHelpCenterClicked: () -> Unit
) {
    val context = LocalContext.current

    // No account gives an empty name.
    val name = Configuration2.instance.account?.name ?: ""

    // The avatar comes from ImageStorage by the case item's pictureId; with no item, no pictureId
    // or a null read, the avatar_placeholder drawable is rasterized instead.
    val group = VariantListingDao(context, 1).asCaseItem()
    val drawableRes = group?.pictureId
    val avatarBitmapRaw =
        if (group != null && drawableRes != null)

            ImageStorage(context).readBitmapByName(drawableRes)

        else null
    val bitmap =
        avatarBitmapRaw ?: AppCompatResources.getDrawable(context, R.drawable.avatar_placeholder)!!.toBitmap()

    // Counts drafts off the main thread; the count reaches the UI through lockoutSeconds, observed
    // below as messageResId.
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        fetchNotSynced(viewModel, context)
    }

    // Delegated read: each change to the view model's state recomposes this function with the new
    // LoginState.
    val loginState by viewModel.state.collectAsState()

    val messageResId = viewModel.lockoutSeconds.observeAsState(Int.MIN_VALUE)

    val factory = JsonFileStorage(context)
    // Endpoint settings come from the JSON file named "endpoint" in JsonFileStorage, parsed with
    // Gson; a missing file yields null.
    val endpoint = if (factory.exists("endpoint")) {
        val endpointJson = factory.readTextByName("endpoint")

        Gson().fromJson(
            endpointJson,
            EndpointDetailsModel::class.java
        )
    } else {
        null
    }

    // Falls back to false when the endpoint file is absent or its JSON parses to null.
    val multipleDevicesEnabled = endpoint?.isMultipleDevicesEnabled() ?: false

    // Runs performLogin on Dispatchers.IO so the click handler returns at once.
    val handleLogin: (String, String) -> Unit = { userName, password ->
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            performLogin(viewModel, userName, password)
        }
    }

    LockedContent(
        loginState = loginState,
        name = name,
        bitmap = bitmap,
        messageResId = messageResId,
        multipleDevicesEnabled = multipleDevicesEnabled,
        onLogin = handleLogin,
        onForgotPassword = onNavigateToForgotPassword,
        onHelpCenterClicked = onHelpCenterClicked
    )
}
