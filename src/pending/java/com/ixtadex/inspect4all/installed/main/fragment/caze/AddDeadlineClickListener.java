package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * The add-deadline button starts with the date: it calls selectDate, not selectTime.
 */
public final class AddDeadlineClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public AddDeadlineClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.selectDate();
    }
}
