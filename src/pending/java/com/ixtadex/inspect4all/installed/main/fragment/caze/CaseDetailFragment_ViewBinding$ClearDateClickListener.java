package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the deadline delete button. a() calls clearDate on the fragment.
 */
public final class CaseDetailFragment_ViewBinding$ClearDateClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ClearDateClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.clearDate();
  }
}
