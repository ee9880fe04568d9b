package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the add-deadline button. a() calls selectDate, the same handler the date text uses.
 */
public final class CaseDetailFragment_ViewBinding$AddDeadlineClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$AddDeadlineClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.selectDate();
  }
}
