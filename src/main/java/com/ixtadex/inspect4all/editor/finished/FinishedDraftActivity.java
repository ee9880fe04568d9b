/*
 * Shows the result of finishing or deleting a draft, waiting on a sync screen first when something
 * was saved or removed. onCreate reads the intent extras and sets the done fragment's message. It
 * then either calls startSync, which swaps in the sync fragment and requests an immediate sync for
 * the draft's uuid, or shows the done fragment directly. onSyncThreadUpdate receives EventBus
 * status records on the main thread and swaps to the done fragment once the draft upload section
 * reports done. While the sync fragment is visible, back asks for confirmation before leaving.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;

import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import app.helper.endpoints.DialogAction;
import app.drafts.FinishedDraftFragment;
import app.drafts.SyncFragment;
import ui.FragmentHelper;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import state.StateCodes;
import app.sync.state.DraftSyncRecord;
import base.BaseActivity;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishedDraftActivity extends BaseActivity {

    public SyncFragment syncFragment;
    public FinishedDraftFragment doneFragment;
    /**
     * Set on the first done status so that later or repeated status records do not replace the
     * done fragment again.
     */
    public boolean doneShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_draft);

        syncFragment = new SyncFragment();
        doneFragment = new FinishedDraftFragment();

        Bundle b = getIntent().getExtras();
        if (b != null) {

            // Only the first non-null of these three, checked in this order, picks the branch; a
            // bundle holding none of them puts no fragment in the container.
            DocumentEntity created = b.getParcelable("created_document");
            DraftEntity deleted = b.getParcelable("deleted_draft");
            String error = b.getString("error");

            if (created != null) {
                doneFragment.setDraftMessage(getString(R.string.view_draft_finalize_success));
                // For a created document the uuid comes from the separate "draft" string extra,
                // not from the document entity.
                String uuid = b.getString("draft");
                startSync(uuid);
            } else if (deleted != null) {
                doneFragment.setDraftMessage(getString(R.string.view_draft_delete_success));
                startSync(deleted.uuid);
            } else if (error != null) {
                doneFragment.setDraftMessage(getString(R.string.error));
                showDoneFragment();
            }
        } else {
            // An intent with no extras at all is treated as a canceled finalize.
            doneFragment.setDraftMessage(getString(R.string.view_draft_finalize_canceled));
            showDoneFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is only needed while the sync screen is showing; otherwise back behaves as
        // usual.
        if (syncFragment.isVisible()) {
            ThemedDialog themedDialog = new ThemedDialog();

            Bundle b0 = new Bundle();
            b0.putInt("title", R.string.generic_confirm_sure);
            b0.putInt("message", R.string.view_editor_draft_instantapp_sync_cancel);
            themedDialog.positiveListener = dialog -> {
                // Calls BaseActivity's back handling, bypassing this override so that confirming
                // does not open the dialog again.
                FinishedDraftActivity.super.onBackPressed();
                dialog.dismiss();
            };
            b0.putInt("positive", R.string.generic_response_yes);
            themedDialog.negativeListener = DialogAction.CLOSE_RETRY;
            b0.putInt("negative", R.string.generic_action_close);
            themedDialog.setArguments(b0);
            themedDialog.show(getSupportFragmentManager(), ThemedDialog.class.getSimpleName());

        } else {
            super.onBackPressed();
        }

    }

    public void showDoneFragment() {
        FragmentHelper.replace(getSupportFragmentManager(),
                R.id.finished_draft_container, doneFragment, "done", "done_fragment", false);
    }

    /**
     * The argument is sent as the sync_uuid extra; both callers in onCreate pass a draft uuid.
     */
    public void startSync(String jsonData) {

        FragmentHelper.replace(getSupportFragmentManager(),
                R.id.finished_draft_container, syncFragment, "sync", "sync_fragment", false);

        AccountManagerHelper accountManagerHelper = new AccountManagerHelper(this);

        Account account = Configuration2.instance.account;
        // Sent with the uuid as sync_type; the code value comes from StateCodes.
        int syncType = StateCodes.code(19);
        Bundle settingsBundle = new Bundle();
        settingsBundle.putString("sync_uuid", jsonData);
        settingsBundle.putInt("sync_type", syncType);
        // The manual and expedited flags ask the framework to run this sync now rather than on its
        // own schedule.
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The sync runs for the account held in Configuration2.instance under the app's content
        // provider authority.
        ContentResolver.requestSync(account, "com.ixtadex.inspect4all.provider", settingsBundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSyncThreadUpdate(DraftSyncRecord incomingStatus) {
        // Show the done screen once, after the draft upload has finished
        if (incomingStatus.isDone(DraftSyncRecord.SyncSection.UPLOAD_DRAFTS)) {
            if (!doneShown) {
                doneShown = true;
                showDoneFragment();
            }
        }
    }
}
