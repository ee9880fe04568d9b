package ui.followup;

import android.widget.Toast;

import bi.l_2;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;

public final class FollowUpSendCallback implements l_2 {

    public final FollowUpDialog followUpDialog;

    /**
     * Expects a Boolean, and null would throw on unboxing. Success shows a short toast and calls
     * m1(false, false), while failure only shows a toast. Returns null either way.
     */
    @Override
    public final Object Y(Object obj) {
        FollowUpDialog followUpDialog = this.followUpDialog;
        boolean result = (Boolean) obj;
        if (result) {
            Toast.makeText(followUpDialog.W(), followUpDialog.j0(R.string.view_followup_send_success), 0).show();
            followUpDialog.m1(false, false);
            return null;
        }
        Toast.makeText(followUpDialog.W(), R.string.view_followup_send_fail, 0).show();
        return null;
    }

    public FollowUpSendCallback(FollowUpDialog followUpDialog) {
        this.followUpDialog = followUpDialog;
    }
}
