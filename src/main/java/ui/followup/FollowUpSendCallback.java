package ui.followup;

import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;

public final class FollowUpSendCallback implements Function1<Object, Object> {

    public final FollowUpDialog followUpDialog;

    /**
     * Expects a Boolean, and null would throw on unboxing. Success shows a short toast and calls
     * dismiss(), while failure only shows a toast. Returns null either way.
     */
    @Override
    public final Object invoke(Object obj) {
        FollowUpDialog followUpDialog = this.followUpDialog;
        boolean result = (Boolean) obj;
        if (result) {
            Toast.makeText(followUpDialog.getContext(), followUpDialog.getString(R.string.view_followup_send_success), 0).show();
            followUpDialog.dismiss();
            return null;
        }
        Toast.makeText(followUpDialog.getContext(), R.string.view_followup_send_fail, 0).show();
        return null;
    }

    public FollowUpSendCallback(FollowUpDialog followUpDialog) {
        this.followUpDialog = followUpDialog;
    }
}
