package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to the image container. a() calls onAddCaseImageClicked, the same handler the plus
 * button uses.
 */
public final class CaseDetailFragment_ViewBinding$ImageContainerClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ImageContainerClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onAddCaseImageClicked();
  }
}
