package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the deadline date text. a() calls selectDate, the same handler the add button uses.
 */
public final class CaseDetailFragment_ViewBinding$DeadlineDateClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$DeadlineDateClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.selectDate();
  }
}
