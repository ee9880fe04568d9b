package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Handles taps on plus_button and shares onAddImageClicked with AddImageClickListener, so both
 * open the same flow.
 */
public final class PlusButtonClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public PlusButtonClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onAddImageClicked();
    }
}
