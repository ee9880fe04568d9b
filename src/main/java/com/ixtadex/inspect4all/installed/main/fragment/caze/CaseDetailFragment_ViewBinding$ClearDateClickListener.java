/*
 * Turns a debounced click on its view into a call to clearDate on the held fragment. The clicked
 * view is not passed on.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CaseDetailFragment_ViewBinding$ClearDateClickListener extends DebouncingOnClickListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ClearDateClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.clearDate();
  }
}
