/*
 * Cancels whatever dialog the listener is attached to. Both type codes lead to the same cancel
 * call, so the two shared instances behave alike.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.document.DocumentItemHolder;

import app.keys.DraftKey;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Shared instances: the listener holds no state besides type, so one object can serve any
     * number of dialogs.
     */
    public static final CancelClickListener2 DRAFT_CANCEL = new CancelClickListener2(0);
    public static final CancelClickListener2 ITEM_CANCEL = new CancelClickListener2(1);
    public final int type;

    public CancelClickListener2(int i) {
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                dialogInterface.cancel();
                return;
            default:
                int defaultValue = DocumentItemHolder.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
        }
    }
}
