/*
 * Click listener for the contact button; each delivered click calls pickContact, which requests
 * the contacts permission through the hosting activity.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import app.click.DebouncedClickListener;

public final class PickContactClickListener extends DebouncedClickListener {
    private final FollowUpDialog dialog;

    public PickContactClickListener(FollowUpDialog target) {
        dialog = target;
    }

    @Override public void onDebouncedClick() {
        dialog.pickContact();
    }
}
