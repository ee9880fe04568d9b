/*
 * Click listener for the close icon whose onDebouncedClick calls onCloseClick, which notifies the
 * negative listener and then dismisses.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.click.DebouncedClickListener;

public final class ThemedDialog_ViewBinding$a extends DebouncedClickListener {
    public final ThemedDialog dialog;

    public ThemedDialog_ViewBinding$a(ThemedDialog themedDialog) {
        dialog = themedDialog;
    }

    @Override
    public final void onDebouncedClick() {
        dialog.onCloseClick();
    }
}
