package app.callbacks;

import android.widget.Toast;

import com.ixtadex.inspect4all.R;

import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import app.callback.ResultCallback;
import app.observe.ItemViewHolder;

/**
 * Result of storing an entity made from a list row (kind 10: the copy of a draft). A stored copy
 * is sent to the server with a sync; a failed insert is reported to the user.
 */
public final class HolderCallback implements ResultCallback {
    public final ItemViewHolder holder;
    public final Object payload;
    public final int kind;

    public HolderCallback(ItemViewHolder holder, Object payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean inserted) {
        if (inserted) {
            new AccountManagerHelper(holder.getContext()).sync(Configuration2.instance.account);
        } else {
            Toast.makeText(holder.getContext(), R.string.view_editor_draft_save_fail, Toast.LENGTH_LONG).show();
        }
    }
}
