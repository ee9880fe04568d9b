/*
 * Click listener for the options dialog's negative footer button; its onDebouncedClick calls the
 * dialog's cancel(), which dismisses the dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.DebouncedClickListener;

public final class OptionsDialog_ViewBinding$CancelClick extends DebouncedClickListener {
    public final OptionsDialog dialog;

    public OptionsDialog_ViewBinding$CancelClick(OptionsDialog optionsDialog) {
        this.dialog = optionsDialog;
    }

    @Override
    public final void onDebouncedClick() {
        this.dialog.cancel();
    }
}
