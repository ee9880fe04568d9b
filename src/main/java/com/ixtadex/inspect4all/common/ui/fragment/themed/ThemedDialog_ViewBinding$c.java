/*
 * Click listener for the positive button whose onDebouncedClick calls onPositiveClick on the
 * dialog it was built with.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.click.DebouncedClickListener;

public final class ThemedDialog_ViewBinding$c extends DebouncedClickListener {
    public final ThemedDialog dialog;

    public ThemedDialog_ViewBinding$c(ThemedDialog themedDialog) {
        dialog = themedDialog;
    }

    @Override
    public final void onDebouncedClick() {
        dialog.onPositiveClick();
    }
}
