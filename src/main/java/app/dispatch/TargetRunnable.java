package app.dispatch;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.DraftSaveCallback;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

/**
 * Work posted for a screen; kind picks the target type. Kind 4: the draft in a DraftEditorFragment
 * was made with an older version of its form, so the user is asked whether to move it to the
 * form's active version (DraftSaveCallback then updates and saves it).
 */
public final class TargetRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TargetRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                DraftEditorFragment fragment = (DraftEditorFragment) target;
                Context context = fragment.getContext();
                // A fragment that is gone by now asks nothing.
                if (context == null) {
                    return;
                }
                DraftSaveCallback update = new DraftSaveCallback(fragment);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.editor_form_update_title)
                        .setMessage(R.string.editor_form_update_message)
                        .setPositiveButton(R.string.editor_form_update_action, (dialog, which) -> update.onResult(true))
                        .setNegativeButton(R.string.generic_response_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
