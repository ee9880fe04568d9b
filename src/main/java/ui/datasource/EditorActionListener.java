/*
 * Runs a search in the fragment's view model when the keyboard's search action fires, using the
 * field's current text as the query.
 */
package ui.datasource;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final DataSourceFragment fragment;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        DataSourceFragment fragment = this.fragment;
        boolean handled;
        // 3 is the IME search action
        if (actionId == 3) {
            fragment.getViewModel().searchItems(fragment.requireContext(), view.getText().toString());
            handled = true;
        } else {
            // Returning false leaves every other action to the framework's default handling.
            handled = false;
        }
        return handled;
    }

    public EditorActionListener(DataSourceFragment fragment) {
        this.fragment = fragment;
    }
}
