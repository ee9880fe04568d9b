package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.l_2;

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
        // Kind 0 calls m1(false, false) on the owner; any other kind requests camera permission.
        switch (kind) {
            case 0:
                l_2 dialog = this.owner;
                dialog.m1(false, false);
                return;
            default:
                Fragment fragment = this.owner;
                // The owner's T() result must be a BaseActivity or the cast throws
                // ClassCastException.
                PermissionFragment.requestPermission((BaseActivity) fragment.T(), "android.permission.CAMERA", new ActivityCallback(fragment, 2));
                return;
        }
    }
}
