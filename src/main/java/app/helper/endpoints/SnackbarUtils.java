/*
 * Shows a snackbar with an undo action, whose click DispatchClickListener handles in mode 0 with
 * the given listener and snackbar.
 */
package app.helper.endpoints;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;

public final class SnackbarUtils {

    public interface UndoListener {
    }

    public static void showUndoSnackbar(View view, int messageResId, final UndoListener undoListener) {
        if (view == null)
            return;

        // A duration of 0 is Snackbar.LENGTH_LONG.
        final Snackbar snackbar = Snackbar.make(view, messageResId, 0);
        View.OnClickListener actionListener = new DispatchClickListener(undoListener, snackbar, 0);
        CharSequence text = snackbar.getContext().getText(R.string.generic_action_undo);

        // An empty undo string shows no action button.
        snackbar.setAction(text, actionListener);

        snackbar.show();
    }
}
