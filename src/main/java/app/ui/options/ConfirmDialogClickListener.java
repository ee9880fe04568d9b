/*
 * Handles two buttons of UserSettingsDialogFragment, with the action code choosing which. Code 0
 * opens the app manual PDF by its UUID from the fragment's helpInfo. Any other code starts the
 * log-out flow. That flow reads the fragment's itemCount and shows one of two ThemedDialogs on the
 * parent fragment manager. A count of zero gets a plain yes/no confirmation. Any other known count
 * gets a warning that names the unsynced drafts. In both dialogs the click listeners are set as
 * fields, while the Bundle carries only resource ids or text.
 */
package app.ui.options;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import actions.DialogCallback;

import app.callbacks2.DismissDialogCallback;

import dialogs.DialogDismissAction;

import app.helper.endpoints.IntentHelper;

import callbacks.ListDialogCallback;

import app.model.OrganizationRecord;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;


public final class ConfirmDialogClickListener implements View.OnClickListener
{
    public final int action;
    public final UserSettingsDialogFragment fragment;

    public ConfirmDialogClickListener(UserSettingsDialogFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.action)
        {
            case 0:
                UserSettingsDialogFragment dialogFragment = this.fragment;
                OrganizationRecord helpInfo = dialogFragment.helpInfo;
                // Both the record and its manual UUID must be present; otherwise the click does
                // nothing.
                if(helpInfo != null && helpInfo.appManualUuid != null)
                {
                    IntentHelper.openPdf(dialogFragment.requireContext(), helpInfo.appManualUuid);
                }
                break;
            default:
                UserSettingsDialogFragment dialogFragment1 = this.fragment;
                int itemCount = dialogFragment1.itemCount;
                // Integer.MIN_VALUE marks a count that is not known yet, so the click is ignored
                // until it is set.
                if(itemCount != Integer.MIN_VALUE)
                {
                    String message;
                    // With no drafts pending, a simple confirmation is enough: No dismisses it,
                    // and Yes passes action 1 to ListDialogCallback on the fragment.
                    if(itemCount == 0)
                    {
                        ThemedDialog themedDialog = new ThemedDialog();
                        Bundle args = new Bundle();
                        args.putInt("title", R.string.generic_action_log_out);
                        args.putInt("message", R.string.generic_confirm_sure);
                        themedDialog.negativeListener = DismissDialogCallback.DISMISS_NOTICE;
                        args.putInt("negative", R.string.generic_response_no);
                        themedDialog.positiveListener = new ListDialogCallback(dialogFragment1, 1);
                        args.putInt("positive", R.string.generic_response_yes);
                        themedDialog.setArguments(args);
                        FragmentManager fragmentManager = dialogFragment1.getParentFragmentManager();
                        themedDialog.show(fragmentManager, "ThemedDialog");
                    }
                    else
                    {
                        // Any other count, negatives included, takes the warning path; only
                        // exactly 1 uses the singular text.
                        if(itemCount == 1)
                        {
                            message = dialogFragment1.requireContext().getString(R.string.warning_draft_sync_single);
                        }
                        else
                        {
                            String multipleMessageText = dialogFragment1.requireContext().getString(R.string.warning_draft_sync_multiple);
                            // The plural text carries a "@x" token, which is replaced by the
                            // count; for example, a count of 3 turns "@x" into "3".
                            message = multipleMessageText.replace("@x", String.valueOf(dialogFragment1.itemCount));
                        }
                        ThemedDialog themedDialog1 = new ThemedDialog();
                        Bundle args1 = new Bundle();
                        args1.putInt("title", R.string.generic_action_log_out);
                        // The message is already formatted text, so it goes under "message_text"
                        // rather than the resource-id key "message" used above.
                        args1.putString("message_text", message);
                        themedDialog1.negativeListener = DialogDismissAction.DISMISS_DEFAULT;
                        args1.putInt("negative", R.string.generic_response_cancel);
                        // Log out in this dialog goes through DialogCallback with action 6, while
                        // Cancel uses the default dismiss action.
                        themedDialog1.positiveListener = new DialogCallback(dialogFragment1, 6);
                        args1.putInt("positive", R.string.generic_action_log_out);
                        themedDialog1.setArguments(args1);
                        FragmentManager fragmentManager1 = dialogFragment1.getParentFragmentManager();
                        themedDialog1.show(fragmentManager1, "ThemedDialog");
                    }
                }
                break;
        }
    }
}
