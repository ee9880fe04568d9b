package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the plus button. a() calls onAddCaseImageClicked, the same handler the image
 * container uses.
 */
public final class CaseDetailFragment_ViewBinding$ImagePickerClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ImagePickerClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onAddCaseImageClicked();
  }
}
