package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.click.b_2;

/**
 * Forwards negative-button clicks to onNegativeClick on the dialog given at construction.
 */
public final class ThemedDialog_ViewBinding$b extends b_2 {
    public final ThemedDialog dialog;

    public ThemedDialog_ViewBinding$b(ThemedDialog themedDialog) {
        dialog = themedDialog;
    }

    @Override
    public final void a() {
        dialog.onNegativeClick();
    }
}
