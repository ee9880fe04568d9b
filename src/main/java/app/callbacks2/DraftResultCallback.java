/*
 * Continues the draft editor after an asynchronous save. It either swaps the editor for the
 * finalize fragment inside DraftEditorActivity or ends the editor session and goes home with the
 * shared draft. All state it touches is reached through the DraftEditorFragment it holds: the host
 * activity, active form, form version, draft and share dialog.
 */
package app.callbacks2;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.async.PollTimer;
import app.callback.ResultCallback;
import app.finalize.DraftFinalizeFragment;
import app.keys.DraftKey;
import app.model.DraftEntity;
import app.model.FormEntity;
import app.model.FormVersionEntity;

import java.util.Objects;

/**
 * Mode 1 opens the finalize screen after a save. Every other mode completes a share and returns
 * home. As the auto-save timer's listener, a tick saves the draft.
 */
public final class DraftResultCallback implements PollTimer.Listener, ResultCallback {
    public final DraftEditorFragment editor;
    /**
     * Value 1 chooses the finalize branch in onResult; every other value, including 0 used for
     * auto save, takes the share branch.
     */
    public final int mode;

    public DraftResultCallback(DraftEditorFragment draftEditorFragment, int mode) {
        this.mode = mode;
        this.editor = draftEditorFragment;
    }

    /** Auto save (mode 0): the timer saves the draft without a result message. */
    @Override
    public final void onTick() {
        this.editor.saveDraft(null);
    }

    @Override
    public final void onResult(boolean z) {
        switch (this.mode) {
            case 1:
                DraftEditorFragment draftEditorFragment = this.editor;
                DraftKey logger = DraftEditorFragment.LOGGER;
                // After a successful save the editor's form, form version and draft are handed to
                // the activity's finalizer, which is then swapped in; after a failure the editor
                // only reports the failed save.
                if (z) {
                    DraftEditorHost draftEditorHost = draftEditorFragment.activity;
                    FormEntity formEntity = draftEditorFragment.activeForm;
                    FormVersionEntity formVersionEntity = draftEditorFragment.activeFormVersion;
                    DraftEntity draftEntity = draftEditorFragment.activeDraft;
                    DraftEditorActivity draftEditorActivity = (DraftEditorActivity) draftEditorHost;
                    draftEditorActivity.setTitleEditable(false);
                    DraftFinalizeFragment draftFinalizeFragment = draftEditorActivity.finalizer;
                    // Each requireNonNull throws a NullPointerException if the activity has no
                    // finalizer, before the matching field is assigned.
                    Objects.requireNonNull(draftFinalizeFragment);
                    draftFinalizeFragment.form = formEntity;
                    DraftFinalizeFragment draftFinalizeFragment1 = draftEditorActivity.finalizer;
                    Objects.requireNonNull(draftFinalizeFragment1);
                    draftFinalizeFragment1.formVersion = formVersionEntity;
                    DraftFinalizeFragment draftFinalizeFragment2 = draftEditorActivity.finalizer;
                    Objects.requireNonNull(draftFinalizeFragment2);
                    draftFinalizeFragment2.draft = draftEntity;
                    // currentFragment points at the finalizer before the transaction is committed,
                    // and the title stays read-only with its colour filter cleared.
                    draftEditorActivity.currentFragment = draftEditorActivity.finalizer;
                    draftEditorActivity.titleEdit.getBackground().clearColorFilter();
                    FragmentManager fragmentManager = draftEditorActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The arguments follow setCustomAnimations' order: enter and exit for this
                    // replace, then popEnter and popExit for going back.
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    transaction.replace(R.id.themed_container, draftEditorActivity.finalizer, "finalize");
                    // With the transaction on the back stack under "finalize", Back returns to the
                    // editor fragment rather than leaving the activity.
                    transaction.addToBackStack("finalize");
                    transaction.commit();
                    return;
                }
                draftEditorFragment.showSaveResult(false);
                return;
            default:
                // This branch runs whatever z is. finishSave gets the result, the share dialog
                // closes, and home opens with the draft under "shared" before the editor activity
                // finishes.
                DraftEditorFragment draftEditorFragment2 = this.editor;
                DraftKey logger2 = DraftEditorFragment.LOGGER;
                draftEditorFragment2.finishSave(z);
                draftEditorFragment2.shareDialog.dismiss();
                DraftEditorHost draftEditorHost2 = draftEditorFragment2.activity;
                DraftEntity draftEntity2 = draftEditorFragment2.activeDraft;
                DraftEditorActivity draftEditorActivity2 = (DraftEditorActivity) draftEditorHost2;
                Intent createHomeIntent = draftEditorActivity2.createHomeIntent();
                createHomeIntent.putExtra("shared", draftEntity2);
                draftEditorActivity2.startActivity(createHomeIntent);
                draftEditorActivity2.finish();
        }
    }
}
