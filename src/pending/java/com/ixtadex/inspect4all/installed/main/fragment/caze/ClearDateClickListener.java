package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Bound to the deadline delete button, which has no field in the fragment.
 */
public final class ClearDateClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public ClearDateClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.clearDate();
    }
}
