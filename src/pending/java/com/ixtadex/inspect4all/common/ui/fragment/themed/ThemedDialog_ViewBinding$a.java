package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.click.b_2;

/**
 * Forwards icon clicks to onCloseClick on the dialog given at construction.
 */
public final class ThemedDialog_ViewBinding$a extends b_2 {
    public final ThemedDialog dialog;

    public ThemedDialog_ViewBinding$a(ThemedDialog themedDialog) {
        dialog = themedDialog;
    }

    @Override
    public final void a() {
        dialog.onCloseClick();
    }
}
