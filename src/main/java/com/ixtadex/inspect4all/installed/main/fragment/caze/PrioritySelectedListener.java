/*
 * Passes the position chosen in the priority spinner to onPrioritySelected; the view and row id
 * are dropped, so the fragment maps the position itself.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;

public final class PrioritySelectedListener implements AdapterView.OnItemSelectedListener {
    public final CaseNewCaseFragment fragment;

    public PrioritySelectedListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.onPrioritySelected(position);
    }

    /**
     * A cleared selection is ignored, so the fragment keeps the last position it received.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
