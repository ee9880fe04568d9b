package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the deadline time text. a() calls selectTime, which no other listener calls.
 */
public final class CaseDetailFragment_ViewBinding$DeadlineTimeClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$DeadlineTimeClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.selectTime();
  }
}
