/*
 * Reports the outcome of the second save made by DraftSaveCallback and then reloads the editor's
 * form version. It shows a snackbar, marks the draft changed and starts the LOAD_FORM_VERSION
 * loader with the active draft.
 */
package app.callbacks2;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.callback.ResultCallback;
import app.keys.DraftKey;
import app.loader.LoaderFragment;

public final class DraftUpdateCallback implements ResultCallback {
    public final DraftEditorFragment editor;
    public final boolean success;

    public DraftUpdateCallback(DraftEditorFragment draftEditorFragment, boolean z) {
        this.editor = draftEditorFragment;
        this.success = z;
    }

    @Override
    public final void onResult(boolean z) {
        DraftEditorFragment draftEditorFragment = this.editor;
        boolean z2 = this.success && z;
        DraftKey logger = DraftEditorFragment.LOGGER;
        // The message follows both the flag given at construction and the value passed to onResult.
        int i = z2 ? R.string.view_editor_draft_update_success : R.string.view_editor_draft_update_fail;
        View view = draftEditorFragment.getView();
        // getView() is null when the fragment has no view, and then the snackbar is skipped;
        // duration 0 is Snackbar.LENGTH_LONG.
        if (view != null) {
            Snackbar.make(view, i, 0).show();
        }
        // The reload runs on both outcomes, with the active draft placed in the bundle under
        // "draft" for the loader.
        draftEditorFragment.draftChanged = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("draft", draftEditorFragment.activeDraft);
        draftEditorFragment.startLoader(LoaderFragment.LoaderType.LOAD_FORM_VERSION, bundle);
    }
}
