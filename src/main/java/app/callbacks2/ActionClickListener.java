/*
 * Handles a positive dialog button for two screens, chosen by mode. Mode 0 starts a store check of
 * the editor's active draft. That check's result goes to DraftStateCallback in mode 4, whose
 * default branch sends the user home with the draft as deleted_draft. Any other mode turns the
 * document shown in a DocumentItemHolder into a new draft.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.database.DraftDao;
import app.database.NotificationDao;
import app.dispatch.ForwardingListener;
import app.document.DocumentItemHolder;
import app.keys.DraftKey;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.model.DraftLinkEntity;
import app.model.Entity;
import app.observe.ItemViewHolder;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                DraftEditorFragment draftEditorFragment = (DraftEditorFragment) target;
                DraftKey logger = DraftEditorFragment.LOGGER;
                DraftDao draftDao = new DraftDao(draftEditorFragment.getContext());
                draftDao.checkContains(draftEditorFragment.activeDraft, new DraftStateCallback(draftEditorFragment, 4));
                return;
            default:
                ItemViewHolder holder = (DocumentItemHolder) target;
                int requestCode = DocumentItemHolder.REQUEST_CODE;

                // The draft is built first so its uuid exists for the link row, which pairs the
                // new draft's uuid with the document's uuid. checkCount on the draft then reports
                // to a ForwardingListener in mode 12 for the same holder.
                Entity draftEntity = new DraftEntity((DocumentEntity) holder.item);
                new NotificationDao(holder.getContext())
                        .insert(new DraftLinkEntity(draftEntity.uuid, ((DocumentEntity) holder.item)
                                .uuid));
                new DraftDao(holder.getContext()).checkCount(draftEntity, new ForwardingListener(holder, 12));
        }
    }
}
