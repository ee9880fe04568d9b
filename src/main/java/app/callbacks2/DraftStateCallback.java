/*
 * Finishes draft editor actions after a store call, with mode choosing the follow-up. The
 * follow-up can report the save, go home, mark the draft unchanged, or go home announcing the
 * draft as deleted. All state comes from the DraftEditorFragment it holds and its host activity.
 */
package app.callbacks2;

import android.content.Intent;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.callback.ResultCallback;
import app.keys.DraftKey;
import app.model.DraftEntity;
import app.ui.DraftListFragment;

public final class DraftStateCallback implements ResultCallback, DraftListFragment.Callbacks {
    public final DraftEditorFragment editor;
    public final int mode;

    public DraftStateCallback(DraftEditorFragment draftEditorFragment, int mode) {
        this.mode = mode;
        this.editor = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        // Modes 0 and 3 use z; mode 1 and the default branch go home whatever z is.
        switch (mode) {
            case 0:
                DraftEditorFragment draftEditorFragment = this.editor;
                DraftKey logger = DraftEditorFragment.LOGGER;
                draftEditorFragment.finishSave(z);
                return;
            case 1:
                DraftEditorActivity draftEditorActivity = (DraftEditorActivity) this.editor.activity;
                draftEditorActivity.startActivity(draftEditorActivity.createHomeIntent());
                draftEditorActivity.finish();
                return;
            case 3:
                DraftEditorFragment draftEditorFragment2 = this.editor;
                DraftKey logger2 = DraftEditorFragment.LOGGER;
                // Only a successful save clears draftChanged and runs the page's removeChanged
                // script; showSaveResult runs for both outcomes.
                if (z) {
                    draftEditorFragment2.draftChanged = false;
                    draftEditorFragment2.evaluateJs("javascript:DraftController.CustomEvents.removeChanged();");
                }
                draftEditorFragment2.showSaveResult(z);
                return;
            default:
                // Mode 2, mode 4 (which ActionClickListener uses) and any other value land here.
                // The home intent carries the active draft under "deleted_draft", and then the
                // editor activity finishes.
                DraftEditorFragment draftEditorFragment1 = this.editor;
                DraftEditorHost draftEditorHost = draftEditorFragment1.activity;
                DraftEntity draftEntity = draftEditorFragment1.activeDraft;
                DraftEditorActivity draftEditorActivity1 = (DraftEditorActivity) draftEditorHost;
                Intent createHomeIntent = draftEditorActivity1.createHomeIntent();
                createHomeIntent.putExtra("deleted_draft", draftEntity);
                draftEditorActivity1.startActivity(createHomeIntent);
                draftEditorActivity1.finish();
        }
    }
}
