/*
 * Click listener for the negative button whose onDebouncedClick calls onNegativeClick on the
 * dialog it was built with.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.click.DebouncedClickListener;

public final class ThemedDialog_ViewBinding$b extends DebouncedClickListener {
    public final ThemedDialog dialog;

    public ThemedDialog_ViewBinding$b(ThemedDialog themedDialog) {
        dialog = themedDialog;
    }

    @Override
    public final void onDebouncedClick() {
        dialog.onNegativeClick();
    }
}
