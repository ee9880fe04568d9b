/*
 * Forwards each item selection on its spinner to onStatusSelected, passing only the position and
 * dropping the view and row id. When the spinner reports that nothing is selected, no fragment
 * method is called.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;

public final class CaseDetailFragment_ViewBinding$StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$StatusSpinnerListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    fragment.onStatusSelected(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
