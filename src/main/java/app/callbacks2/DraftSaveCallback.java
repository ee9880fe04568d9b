/*
 * Drives the two-step save that leads from the editor to finalizing. The web bridge answers
 * onResult(String) with whether the input is complete. A "true" answer saves the draft and then
 * opens the finalize screen through DraftResultCallback in mode 1. As a save result,
 * onResult(boolean) moves the draft to status 4 and saves it again, reporting through
 * DraftUpdateCallback.
 */
package app.callbacks2;

import android.widget.Toast;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.callback.ResultCallback;
import app.draft.Section;
import app.draft.SectionDrawerFragment;
import app.sydavo.SydaVoDialog;
import app.keys.DraftKey;
import app.model.DraftEntity;
import app.webbridge.ResultSlots;

import java.util.Objects;

import org.joda.time.DateTime;

public final class DraftSaveCallback implements SydaVoDialog.ShareListener, ResultSlots.ResultCallback, ResultCallback {
    public final DraftEditorFragment editor;

    public DraftSaveCallback(DraftEditorFragment draftEditorFragment) {
        this.editor = draftEditorFragment;
    }

    @Override
    public final void onResult(String str) {
        DraftEditorFragment draftEditorFragment = this.editor;
        DraftKey logger = DraftEditorFragment.LOGGER;
        Objects.requireNonNull(draftEditorFragment);
        // Boolean.parseBoolean is true only for "true" in any letter case, so null or any other
        // text counts as incomplete input.
        if (Boolean.parseBoolean(str)) {
            draftEditorFragment.saveDraft(new DraftResultCallback(draftEditorFragment, 1));
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG. After the toast, the section already selected in the
        // drawer is selected again, if there is one.
        Toast.makeText(draftEditorFragment.getContext(), R.string.error_input_incomplete, 1).show();
        Section section = ((SectionDrawerFragment) draftEditorFragment.sectionsView).getSelectedSection();
        if (section != null) {
            ((SectionDrawerFragment) draftEditorFragment.sectionsView).selectSection(section);
        }
    }

    @Override
    public final void onResult(boolean z) {
        DraftEditorFragment draftEditorFragment = this.editor;
        DraftKey logger = DraftEditorFragment.LOGGER;
        Objects.requireNonNull(draftEditorFragment);
        // A failed save does nothing here. After a successful one the draft takes the form's
        // active version uuid and a new timestamp before the second save, and because z is true
        // here DraftUpdateCallback starts with success set.
        if (z) {
            DraftEntity draftEntity = draftEditorFragment.activeDraft;
            draftEntity.activeFormVersionUuid = draftEditorFragment.activeForm.activeVersionUuid;
            draftEntity.lastUpdated = DateTime.now();
            draftEditorFragment.activeDraft.status = 4;
            draftEditorFragment.saveDraft(new DraftUpdateCallback(draftEditorFragment, z));
        }
    }
}
