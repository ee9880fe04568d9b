/*
 * Click listener bound to the footer's negative button; each delivered click calls cancel on the
 * held dialog, which dismisses it.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import app.click.DebouncedClickListener;

public final class CancelClickListener extends DebouncedClickListener {
    private final FollowUpDialog dialog;

    public CancelClickListener(FollowUpDialog target) {
        dialog = target;
    }

    @Override public void onDebouncedClick() {
        dialog.cancel();
    }
}
