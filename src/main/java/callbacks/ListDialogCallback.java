package callbacks;

import app.helper.endpoints.AppDataManager;
import app.ui.options.UserSettingsDialogFragment;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

/**
 * Positive button of a confirmation ThemedDialog; kind picks what confirming does to the target.
 */
public final class ListDialogCallback implements ThemedDialog.ThemedDialogListener {
    public final Object target;
    public final int kind;

    public ListDialogCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(ThemedDialog themedDialog) {
        switch (this.kind) {
            case 0:
                // Leave the new case without saving it.
                CaseNewCaseActivity.leaveWithoutSaving((CaseNewCaseActivity) this.target);
                break;
            default:
                // Log out; nothing is left unsynced.
                UserSettingsDialogFragment fragment = (UserSettingsDialogFragment) this.target;
                AppDataManager.logout(fragment.requireContext(), true);
                break;
        }
    }
}
