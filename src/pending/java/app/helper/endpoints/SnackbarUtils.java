package app.helper.endpoints;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixtadex.inspect4all.R;

import snackbar.SnackbarActionListener;

public final class SnackbarUtils {

    public interface UndoListener {
    }

    /**
     * Shows a Snackbar whose undo action reaches DispatchClickListener in mode 0. A null view
     * shows nothing.
     */
    public static void showUndoSnackbar(View view, int messageResId, final UndoListener undoListener) {
        if (view == null)
            return;

        final Snackbar snackbar = Snackbar.i(view, messageResId, 0);
        View.OnClickListener actionListener = new DispatchClickListener(undoListener, snackbar, 0);
        CharSequence text = snackbar.b.getText(R.string.generic_action_undo);
        Button actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();

        // An empty undo string hides the button (visibility 8 is GONE) and drops its listener, so
        // no blank button appears.
        if (TextUtils.isEmpty(text)) {
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
            snackbar.r = false;
        } else {
            snackbar.r = true;
            actionView.setVisibility(0);
            actionView.setText(text);
            actionView.setOnClickListener(new SnackbarActionListener(snackbar, actionListener));
        }

        snackbar.k();
    }
}
