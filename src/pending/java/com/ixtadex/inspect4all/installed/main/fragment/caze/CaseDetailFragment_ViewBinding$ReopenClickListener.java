package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to case_reopen_button. a() forwards to the fragment's onReopenButtonClicked.
 */
public final class CaseDetailFragment_ViewBinding$ReopenClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ReopenClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onReopenButtonClicked();
  }
}
