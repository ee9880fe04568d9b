/*
 * Button listener that cancels its own dialog, shared as one stateless instance.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.keys.DraftKey;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DraftKey logger = DraftEditorFragment.LOGGER;
        // cancel() rather than dismiss() also runs any OnCancelListener set on the dialog.
        dialogInterface.cancel();
    }
}
