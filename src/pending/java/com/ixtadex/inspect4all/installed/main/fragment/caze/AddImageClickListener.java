package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Forwards a click on image_container to onAddImageClicked, the same call PlusButtonClickListener
 * makes.
 */
public final class AddImageClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public AddImageClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.onAddImageClicked();
    }
}
