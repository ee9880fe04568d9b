package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the case_save button. a() forwards to the fragment's onSaveClicked.
 */
public final class CaseDetailFragment_ViewBinding$SaveClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$SaveClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onSaveClicked();
  }
}
