package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Forwards a click on case_save to saveCase. The clicked view is not passed along.
 */
public final class SaveCaseClickListener extends b_2 {
    public final CaseNewCaseFragment fragment;

    public SaveCaseClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.saveCase();
    }
}
