package app.document;

import android.content.DialogInterface;

import app.callbacks.HolderCallback;
import app.callbacks2.ActionCallback;
import app.database.DraftDao;
import app.database.FileDao;
import app.list.DraftViewHolder;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.observe.ItemViewHolder;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

  public final int mode;

  public final ItemViewHolder owner;

  public DialogConfirmListener(ItemViewHolder owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  /**
   * Mode 0 deletes the holder's document through FileDao. Any other mode inserts a new DraftEntity
   * built from the holder's draft. Each cast requires the matching holder type.
   */
  public final void onClick(final DialogInterface dialog, int i) {
    switch (this.mode) {
      case 0: {
        ItemViewHolder holder = (DocumentItemHolder) this.owner;
        DocumentEntity document = (DocumentEntity) holder.item;
        FileDao fileDao = new FileDao(holder.getContext());
        fileDao.checkContains(document, new ActionCallback(holder, document, 6));
        return;
      }

      default: {
        ItemViewHolder holder = (DraftViewHolder) this.owner;
        // The insert uses the newly constructed entity, not the object held by the holder.
        DraftEntity draft = new DraftEntity((DraftEntity) holder.item);
        // The copy constructor keeps the uuid (the editor's snapshot relies on it), so the copy
        // takes the original's JSON text out of its file, then gets its own uuid, and starts NEW,
        // which insert stores as NEEDS_UPLOAD for the sync to send.
        if (draft.json != null && draft.json.equals(draft.uuid)) {
          draft.json = new app.storage.JsonStorage(holder.getContext()).readTextByName(draft.json);
        }
        draft.uuid = java.util.UUID.randomUUID().toString();
        draft.status = 2;
        DraftDao draftDao = new DraftDao(holder.getContext());
        draftDao.checkRows(draft, new HolderCallback(holder, draft, 10));
        return;
      }
    }
  }
}
