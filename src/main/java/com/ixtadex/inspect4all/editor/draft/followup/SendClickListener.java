/*
 * Click listener for the positive footer button; each delivered click calls send, which hides the
 * keyboard and sends the follow-up.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import app.click.DebouncedClickListener;

public final class SendClickListener extends DebouncedClickListener {
    private final FollowUpDialog dialog;

    public SendClickListener(FollowUpDialog target) {
        dialog = target;
    }

    @Override public void onDebouncedClick() {
        dialog.send();
    }
}
