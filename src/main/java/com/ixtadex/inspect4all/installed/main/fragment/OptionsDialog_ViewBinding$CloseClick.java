/*
 * Click listener for the options dialog's close view; its onDebouncedClick calls the same cancel()
 * as the footer button, dismissing the dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.DebouncedClickListener;

public final class OptionsDialog_ViewBinding$CloseClick extends DebouncedClickListener {
    public final OptionsDialog dialog;

    public OptionsDialog_ViewBinding$CloseClick(OptionsDialog optionsDialog) {
        this.dialog = optionsDialog;
    }

    @Override
    public final void onDebouncedClick() {
        this.dialog.cancel();
    }
}
