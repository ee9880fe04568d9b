package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.b_2;

/**
 * Forwards clicks on the positive footer button to the dialog's open().
 */
public final class DraftRequestDialog_ViewBinding$OpenClick extends b_2 {
    public final DraftRequestDialog dialog;

    public DraftRequestDialog_ViewBinding$OpenClick(DraftRequestDialog draftRequestDialog) {
        this.dialog = draftRequestDialog;
    }

    @Override
    public final void a() {
        this.dialog.open();
    }
}
