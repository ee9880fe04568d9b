/*
 * Click listener bound to the dialog's close view; it calls the same cancel() as the footer
 * button, so both routes dismiss the dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.DebouncedClickListener;

public final class DraftRequestDialog_ViewBinding$CloseClick extends DebouncedClickListener {
    public final DraftRequestDialog dialog;

    public DraftRequestDialog_ViewBinding$CloseClick(DraftRequestDialog draftRequestDialog) {
        this.dialog = draftRequestDialog;
    }

    @Override
    public final void onDebouncedClick() {
        this.dialog.cancel();
    }
}
