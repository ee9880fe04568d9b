package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import base.ActivityCallback;
import base.BaseActivity;

import app.helper.endpoints.PermissionFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final DraftListFragment owner;

    public ActionClickListener(DraftListFragment draftListFragment, int i) {
        this.kind = i;
        this.owner = draftListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls dismiss() on the owner; any other kind requests camera permission.
        switch (kind) {
            case 0:
                DialogFragment dialog = this.owner;
                dialog.dismiss();
                return;
            default:
                Fragment fragment = this.owner;
                // The owner's getActivity() result must be a BaseActivity or the cast throws
                // ClassCastException.
                PermissionFragment.requestPermission((BaseActivity) fragment.getActivity(), "android.permission.CAMERA", new ActivityCallback(fragment, 2));
                return;
        }
    }
}
