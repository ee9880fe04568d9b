/*
 * Builds the app's modal dialogs with Jetpack Compose. showCustomDialog is the shell: a platform
 * Dialog holding a Surface whose Column stacks an optional header, optional content and a required
 * footer. showAlertDialog fills that shell with a title bar, body text and one or two buttons. The
 * other functions are presets that pick string resources and pass callbacks into it, and some of
 * those callbacks call AppDataManager.logout. Every button and the close icon call onDismiss
 * before their own action, so the caller's dismiss handling runs first.
 */
package app.ui.buttons

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixtadex.inspect4all.R
import components.AppButton
import theme.Dimens
import app.helper.endpoints.AppDataManager
import app.theme.LocalAppColors
import app.theme.LocalAppShapes
import app.theme.LocalAppTypography

/**
 * Text dialog built on showCustomDialog. The header appears only for a non-empty title, and the
 * secondary button only for non-empty secondaryText. The dismissible flag changes only the primary
 * button's color. It does not decide whether the dialog can be dismissed.
 */
@Composable
fun showAlertDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    confirmText: String = stringResource(id = R.string.generic_response_ok),
    secondaryText: String = "",
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {},
    title: String = "",
    text: String,
    dismissible: Boolean = false
) {
    showCustomDialog(
        onDismiss = { onDismiss() },
        modifier = modifier,
        header = {
            if (title.isNotEmpty()) {
                // With an empty title the header lambda draws nothing, so the dialog opens
                // straight on the body text. The horizontal padding is zero so the close icon sits
                // at the left edge of the bar.
                Row(
                    modifier = Modifier
                        .background(LocalAppColors.current.headerBackground, RectangleShape)
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = Dimens.dialogPaddingVertical),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The close icon calls only onDismiss and never onPrimary or onSecondary.
                    IconButton(onClick = { onDismiss() }) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(Dimens.spacing))
                    Text(
                        text = title,
                        color = LocalAppColors.current.surface,
                        style = LocalAppTypography.current.title
                    )
                }
            }
        },
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(
                    horizontal = Dimens.dialogContentPadding,
                    vertical = Dimens.dialogContentPadding
                ),
                style = LocalAppTypography.current.body
            )
        },
        footer = {
            Row(
                modifier = Modifier
                    .border(1.dp, LocalAppColors.current.border, RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp))
                    .fillMaxWidth()
                    .background(LocalAppColors.current.footerBackground)
                    .padding(horizontal = Dimens.dialogPaddingHorizontal, vertical = Dimens.dialogPaddingVertical)
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row is arranged at End, so when this button and its spacer are left out, the
                // primary button stays at the right edge.
                if (secondaryText.isNotEmpty()) {
                    // onDismiss runs before onSecondary, so the dialog is told to close before the
                    // action starts.
                    AppButton(
                        onClick = {
                            onDismiss()
                            onSecondary()
                        },
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = LocalAppColors.current.secondaryButton)
                    ) {
                        Text(text = secondaryText)
                    }
                    Spacer(modifier = Modifier.width(Dimens.spacing))
                }
                // onDismiss runs before onPrimary, in the same order as the secondary button.
                AppButton(
                    onClick = {
                        onDismiss()
                        onPrimary()
                    },
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (dismissible) {
                            // dismissible = true selects highlightedButton, and false (the
                            // default) selects primaryButton.
                            LocalAppColors.current.highlightedButton
                        } else {
                            LocalAppColors.current.primaryButton
                        }
                    )
                ) {
                    Text(text = confirmText)
                }
            }
        }
    )
}

/**
 * Logout confirmation whose wording depends on the number of unsynced drafts. Confirming logs out
 * and then calls onContinue.
 */
@Composable
fun showDraftSyncDialog(
    context: Context,
    draftedPublicationsCount: Int,
    onDismiss: () -> Unit,
    onContinue: () -> Unit = {},
    dismissible: Boolean = true
) {
    // A negative count renders no dialog at all.
    if (draftedPublicationsCount < 0) return
    // For example, a count of 3 uses the multiple-drafts resource with "3" in place of the marker.
    // A count of 1 uses the single-draft text, and 0 uses a generic "are you sure" text.
    val text = when (draftedPublicationsCount) {
        0 -> stringResource(id = R.string.generic_confirm_sure)
        1 -> stringResource(id = R.string.warning_draft_sync_single)
        // "@x" in the resource stands for the number of drafts
        else ->
            stringResource(id = R.string.warning_draft_sync_multiple).replace(
                "@x",
                draftedPublicationsCount.toString()
            )
    }
    // This value becomes the confirm button label, not the dialog title, which is always the
    // log-out string. A count of 0 gives yes/no buttons, and any positive count gives
    // log-out/cancel.
    val title = when (draftedPublicationsCount) {
        0 -> stringResource(id = R.string.generic_response_yes)
        else -> stringResource(id = R.string.generic_action_log_out)
    }
    val secondaryText = when (draftedPublicationsCount) {
        0 -> stringResource(id = R.string.generic_response_no)
        else -> stringResource(id = R.string.generic_response_cancel)
    }

    // dismissible is passed to logout but not to showAlertDialog, so the confirm button keeps the
    // primaryButton color. The secondary button only dismisses, because onSecondary is left at its
    // empty default.
    return showAlertDialog(
        onDismiss = onDismiss,
        onPrimary = {
            AppDataManager.logout(context, dismissible)
            onContinue()
        },
        confirmText = title,
        secondaryText = secondaryText,
        title = stringResource(id = R.string.generic_action_log_out),
        text = text
    )
}

/**
 * Defaults come from the theme's composition locals. contentColor is derived from containerColor
 * through contentColorFor unless the caller supplies one.
 */
@Composable
fun showCustomDialog(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    footer: @Composable () -> Unit,
    shape: Shape = LocalAppShapes.current.dialog,
    containerColor: Color = LocalAppColors.current.surface,
    contentColor: Color = contentColorFor(containerColor),
    properties: DialogProperties = DialogProperties()
) {
    // onDismissRequest fires when the dialog is dismissed outside the buttons, as the given
    // DialogProperties allow. By default that means a back press or a tap outside.
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        Surface(
            modifier = modifier,
            shape = shape,
            color = containerColor,
            contentColor = contentColor
        ) {
            // Slots render top to bottom as header, content, footer. Header and content are
            // skipped when null.
            Column {
                header?.invoke()
                content?.invoke()
                footer()
            }
        }
    }
}

/**
 * Continue runs onContinue. The secondary log-out button calls logout with true after onDismiss.
 * There is no title, so there is no close icon.
 */
@Composable
fun showRevokeDialog(
    context: Context,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    return showAlertDialog(
        onDismiss = onDismiss,
        confirmText = stringResource(id = R.string.generic_response_continue),
        secondaryText = stringResource(id = R.string.generic_action_log_out),
        text = stringResource(id = R.string.view_launch_revoke_on_continue),
        onSecondary = {
            AppDataManager.logout(context, true)
        },
        onPrimary = onContinue
    )
}

/**
 * The body text depends on hasActiveUserSessions. OK only dismisses, and the help-center button
 * calls onHelpCenterClicked after onDismiss.
 */
@Composable
fun showLockedDialog(
    hasActiveUserSessions: Boolean,
    onHelpCenterClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    showAlertDialog(
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.generic_response_ok),
        secondaryText = stringResource(R.string.generic_label_helpcenter),
        text = stringResource(
            id = if (hasActiveUserSessions) {
                R.string.view_launch_locked_with_multiple
            } else {
                R.string.view_launch_locked_without_multiple
            }
        ),
        onSecondary = onHelpCenterClicked
    )
}

/**
 * One close button that only dismisses, with no title bar.
 */
@Composable
fun showUnsupportedDialog(onDismiss: () -> Unit = {}) {
    showAlertDialog(
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.generic_action_close),
        text = stringResource(R.string.view_auth_action_unsupported)
    )
}

/**
 * Same single-button layout as showUnsupportedDialog, showing the web-fallback message.
 */
@Composable
fun showWebFallbackDialog(onDismiss: () -> Unit = {}) {
    showAlertDialog(
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.generic_action_close),
        text = stringResource(R.string.view_auth_action_web_fallback)
    )
}
