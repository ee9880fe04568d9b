package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Only the deadline time text reaches selectTime. No other listener in this form calls it.
 */
public final class DeadlineTimeClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public DeadlineTimeClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.selectTime();
    }
}
