/*
 * Click listener bound to the dialog's negative footer button; when its onDebouncedClick fires, it
 * calls the dialog's cancel(), which dismisses it.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.DebouncedClickListener;

public final class DraftRequestDialog_ViewBinding$CancelClick extends DebouncedClickListener {
    public final DraftRequestDialog dialog;

    public DraftRequestDialog_ViewBinding$CancelClick(DraftRequestDialog draftRequestDialog) {
        this.dialog = draftRequestDialog;
    }

    @Override
    public final void onDebouncedClick() {
        this.dialog.cancel();
    }
}
