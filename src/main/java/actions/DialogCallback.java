package actions;

import app.helper.endpoints.AppDataManager;
import app.task2.TaskDetailFragment;
import app.ui.options.UserSettingsDialogFragment;

import com.ixtadex.inspect4all.OnboardingActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import app.callbacks2.DraftStateCallback;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;

/**
 * Button listener of a ThemedDialog; kind picks what the answer does to the target that opened
 * the dialog.
 */
public final class DialogCallback implements ThemedDialog.ThemedDialogListener {
    public final Object target;
    public final int kind;

    public DialogCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(ThemedDialog themedDialog) {
        switch (this.kind) {
            case 1: {
                // Close without saving: the editor unlocks the draft as when nothing changed.
                DraftEditorFragment fragment = (DraftEditorFragment) this.target;
                fragment.unlockDraft(new DraftStateCallback(fragment, 1));
                break;
            }
            case 4: {
                // Register from the promotion shown after a shared form was finalized.
                MainActivity activity = (MainActivity) this.target;
                OnboardingActivity.Companion.startForceRegister(activity);
                break;
            }
            case 5: {
                // Leave the case without saving its changes.
                CaseDetailActivity activity = (CaseDetailActivity) this.target;
                activity.finish();
                break;
            }
            case 6: {
                // Log out although drafts are not synced yet.
                UserSettingsDialogFragment fragment = (UserSettingsDialogFragment) this.target;
                AppDataManager.logout(fragment.requireContext(), true);
                break;
            }
            case 7: {
                // Finish a task that has no form.
                TaskDetailFragment fragment = (TaskDetailFragment) this.target;
                fragment.finishTask();
                break;
            }
            default:
                break;
        }
    }
}
