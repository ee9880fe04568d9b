/*
 * Handles a click for a DraftListFragment, with the action chosen by kind. Kind 0 dismisses the
 * dialog. Any other kind resets the draft's cover to the form's output picture, first deleting the
 * stored image if the cover was custom, and then shows it.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.model.DraftEntity;
import app.model.FormEntity;

import app.storage.ImageStorage;

public final class SaveClickListener implements View.OnClickListener {
    public final int kind;

    public final DraftListFragment owner;

    public SaveClickListener(DraftListFragment draftListFragment, int i) {
        this.kind = i;
        this.owner = draftListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DialogFragment dialog = this.owner;
                dialog.dismiss();
                return;
            default:
                DraftListFragment draftListFragment = this.owner;
                DraftEntity draftEntity = draftListFragment.draft;
                // Only a custom cover's stored image is deleted, and clearing the flag stops a
                // later reset from deleting it again.
                if (draftEntity.customCover) {
                    new ImageStorage(draftListFragment.getContext()).deleteByName(draftListFragment.draft.coverImageUuid);
                    draftListFragment.draft.customCover = false;
                }
                DraftEntity currentDraft = draftListFragment.draft;
                FormEntity formEntity = draftListFragment.form;
                // The draft's cover now points at the form's outputPictureUuid, which may be null,
                // and the same value is shown straight away.
                String coverImageUuid = formEntity.outputPictureUuid;
                currentDraft.coverImageUuid = coverImageUuid;
                draftListFragment.showCoverImage(coverImageUuid);
                return;
        }
    }
}
