/*
 * Hosts the new-case form. The fragment is added on first creation and found again by its tag
 * after recreation, and in both cases the activity registers itself as the fragment's host. Back
 * presses check the presenter's refresh trigger and ask for confirmation before unsaved changes
 * are left behind.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import dialogs.DialogDismissAction;

/**
 * Creates a new case.
 */
public class CaseNewCaseActivity extends ThemedActivity implements CaseNewCaseFragment.ActivityHost {

    public CaseNewCaseFragment caseNewCaseFragment;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ThemedActivity activity = this;

        activity.setThemedContentView();

        if (savedInstanceState == null) {
            this.caseNewCaseFragment = new CaseNewCaseFragment();
            this.showFragment(this.caseNewCaseFragment, "new_case_fragment", false, false);
        } else {
            this.caseNewCaseFragment = (CaseNewCaseFragment) this.getSupportFragmentManager().findFragmentByTag("new_case_fragment");
        }
        // The host is assigned on every creation because a fragment restored by the framework does
        // not keep it.
        this.caseNewCaseFragment.activityHost = this;
    }

    @Override
    public final void onBackPressed() {
        // With no form fragment, or one that is not visible, back works normally without any
        // check.
        if (this.caseNewCaseFragment == null || !caseNewCaseFragment.isVisible()) {
            super.onBackPressed();
            return;
        }

        final Boolean changesMade = this.caseNewCaseFragment.presenter.refreshTrigger.getValue();
        // A null trigger value counts as no changes.
        if (changesMade == null || !changesMade) {
            super.onBackPressed();
            return;
        }

        final ThemedDialog dialog = new ThemedDialog();
        final Bundle args = new Bundle();
        args.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
        args.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
        // Confirming dismisses the dialog and then leaves through the base back handling, so this
        // check does not run again.
        ThemedDialog.ThemedDialogListener onOk = themedDialog -> { themedDialog.dismiss(); leaveWithoutSaving(this); };
        args.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
        dialog.positiveListener = onOk;

        //show the warning dialog
        final DialogDismissAction cancel = DialogDismissAction.CLOSE_UNSAVED_CHANGES;
        args.putInt("negative", R.string.generic_response_cancel);
        dialog.negativeListener = cancel;

        dialog.setArguments(args);
        dialog.show(this.getSupportFragmentManager(), "ThemedDialog");
    }

    //called by the unsaved changes dialog to leave without saving
    public static void leaveWithoutSaving(CaseNewCaseActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Calls the base back handling directly, skipping the unsaved-changes override above.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
