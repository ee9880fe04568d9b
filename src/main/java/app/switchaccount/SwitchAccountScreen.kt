/*
 * Renders the switch-account screen with a user header, a stay button and a log-out confirmation
 * in the bottom bar. Confirming log-out raises a saveable flag, which shows the draft-sync dialog
 * with the unsynced draft count, and only the dialog's continue action runs the switch.
 * switchAccountScreen feeds view-model flows into this content and also starts the token login
 * after the switch callback.
 */
package app.switchaccount

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.launcher.ui.DefaultTextButton
import app.launcher.ui.confirmDialog
import app.launcher.ui.scaffoldWithContent
import app.launcher.ui.AccountHeader.showUserHeader
import app.ui.buttons.showDraftSyncDialog
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun switchAccountContent(
        email: String,
        userImage: Bitmap,
        unsyncedCount: State<Int>,
        onNavigateToSetup: () -> Unit,
        onSwitchAccount: () -> Unit
) {
    val context = LocalContext.current

    // rememberSaveable keeps the dialog flag across configuration changes, and because it starts
    // false the dialog stays hidden until log-out is confirmed.
    val showDraftSync = rememberSaveable(init = FalseStateFactory)

    scaffoldWithContent(
            content = {
                Column(
                        modifier =
                                Modifier.padding(
                                        horizontal =
                                                dimensionResource(R.dimen.default_padding)
                                )
                ) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.view_vertical_margin_large)))
                    
                    showUserHeader(
                            email = email,
                            userImage = userImage
                    )
                    DefaultTextButton(
                            message = stringResource(R.string.view_launch_switch_stay),
                            onClicked = remember(onNavigateToSetup) { CallbackRunner(onNavigateToSetup) }
                    )
                }
            },
            bottomBar = {
                confirmDialog(
                        text = stringResource(R.string.view_launch_switch_confirm),
                        onClick = remember(showDraftSync) { SetTrueAction(showDraftSync) },
                        buttonText = stringResource(R.string.generic_action_log_out)
                )
            }
    )

    if (showDraftSync.value) {
        showDraftSyncDialog(
                context = context,
                draftedPublicationsCount = unsyncedCount.value,
                onDismiss = { showDraftSync.value = false },
                onContinue = onSwitchAccount,
                dismissible = false
        )
    }
}

@Composable
fun switchAccountScreen(
        viewModel: SwitchAccountViewModel,
        loginToken: String,
        onNavigateToSetup: () -> Unit,
        onSwitchAccount: () -> Unit
) {
    switchAccountContent(
            email = viewModel.username.collectAsState().value,
            userImage = viewModel.avatar.collectAsState().value!!,
            unsyncedCount = viewModel.progress.collectAsState(Int.MIN_VALUE),
            onNavigateToSetup = onNavigateToSetup,
            onSwitchAccount = {
                onSwitchAccount()
                viewModel.viewModelScope.launch(Dispatchers.Main) { 
                    // Launched on the view model's scope after the caller's onSwitchAccount
                    // returns, so the login is not tied to this composition.
                    loginByToken(viewModel, loginToken)
                }
            }
    )
}
