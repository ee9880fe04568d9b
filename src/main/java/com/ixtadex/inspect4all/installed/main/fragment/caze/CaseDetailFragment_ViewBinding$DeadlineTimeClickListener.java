/*
 * Turns a debounced click on its view into a call to selectTime on the held fragment. The clicked
 * view itself is not passed on.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CaseDetailFragment_ViewBinding$DeadlineTimeClickListener extends DebouncingOnClickListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$DeadlineTimeClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.selectTime();
  }
}
