/*
 * Click listener for the header icon; each delivered click calls cancel on the held dialog,
 * dismissing it without sending.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import app.click.DebouncedClickListener;

public final class IconClickListener extends DebouncedClickListener {
    private final FollowUpDialog dialog;
    public IconClickListener(FollowUpDialog target) {
        dialog = target;
    }

    @Override public void onDebouncedClick() {
        dialog.cancel();
    }
}
