/*
 * Click listener for the map select button; each delivered click calls selectLocation, which
 * returns the marker position as the activity result when a marker exists.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import app.click.DebouncedClickListener;

public final class SelectClickListener extends DebouncedClickListener {
    private final LocationFragment fragment;

    public SelectClickListener(LocationFragment target) {
        fragment = target;
    }

    @Override public void onDebouncedClick() {
        fragment.selectLocation();
    }
}
