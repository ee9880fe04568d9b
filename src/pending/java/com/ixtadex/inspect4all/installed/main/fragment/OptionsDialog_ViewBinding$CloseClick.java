package com.ixtadex.inspect4all.installed.main.fragment;

import app.click.b_2;

/**
 * Forwards clicks on the close view to cancel(), the same as the negative button.
 */
public final class OptionsDialog_ViewBinding$CloseClick extends b_2 {
    public final OptionsDialog dialog;

    public OptionsDialog_ViewBinding$CloseClick(OptionsDialog optionsDialog) {
        this.dialog = optionsDialog;
    }

    @Override
    public final void a() {
        this.dialog.cancel();
    }
}
