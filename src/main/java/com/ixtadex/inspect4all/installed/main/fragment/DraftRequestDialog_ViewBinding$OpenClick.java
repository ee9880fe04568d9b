/*
 * Click listener bound to the positive footer button; onDebouncedClick calls the dialog's open(),
 * which checks the token and starts the draft request sync.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.DebouncedClickListener;

public final class DraftRequestDialog_ViewBinding$OpenClick extends DebouncedClickListener {
    public final DraftRequestDialog dialog;

    public DraftRequestDialog_ViewBinding$OpenClick(DraftRequestDialog draftRequestDialog) {
        this.dialog = draftRequestDialog;
    }

    @Override
    public final void onDebouncedClick() {
        this.dialog.open();
    }
}
