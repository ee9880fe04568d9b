package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * A tap on the deadline date text reopens date selection, the same call AddDeadlineClickListener
 * makes.
 */
public final class DeadlineDateClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public DeadlineDateClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.selectDate();
    }
}
