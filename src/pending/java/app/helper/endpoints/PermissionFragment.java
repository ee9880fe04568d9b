package app.helper.endpoints;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.o_2;

import activity.BaseActivity;
import app.dispatch.DispatchingCallback;
import app.ui.fragment.ExtendedFragment;
import compat.PermissionCheck;
import contract.PermissionsContract;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Headless fragment kept under the tag "PermissionHelper". Pending callbacks are keyed by
 * permission name.
 */
public class PermissionFragment extends ExtendedFragment {
    public static final int REQUEST_NONE = 0;

    public o_2 permissionLauncher;
    public HashMap<String, PermissionCallback> pendingCallbacks;

    /**
     * Reuses the fragment found under the tag, so repeated calls share one instance and its
     * pending callbacks. A new one is added only when none exists.
     */
    public static PermissionFragment obtain(BaseActivity baseActivity) {
        a0_2 fragmentManager = baseActivity.Q();
        PermissionFragment permissionHelper = (PermissionFragment) fragmentManager.F("PermissionHelper");
        if (permissionHelper == null) {
            permissionHelper = new PermissionFragment();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(0, permissionHelper, "PermissionHelper", 1);
            transaction.d();
            fragmentManager.z(true);
            fragmentManager.G();
        }

        return permissionHelper;
    }

    /**
     * Counts as granted if either the fine or the coarse check returns 0, and then the callback
     * runs at once on this thread. Otherwise both permissions are requested together under one
     * callback.
     */
    public static void requestLocation(BaseActivity baseActivity, PermissionCallback callback) {
        boolean granted = PermissionCheck.check(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION) == 0
                || PermissionCheck.check(baseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
        if (!granted) {
            PermissionFragment permissionHelper = obtain(baseActivity);
            String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION };
            permissionHelper.requestPermissionBatch(permissions, callback);
        } else {
            callback.onGranted();
        }
    }

    /**
     * An already-granted permission calls back immediately without touching the fragment.
     */
    public static void requestPermission(BaseActivity baseActivity, String permission, PermissionCallback callback) {
        boolean granted = PermissionCheck.check(baseActivity, permission) == 0;
        if (granted) {
            Log.d("PermissionHelper", "Permission: "+permission+" was already granted");
            callback.onGranted();
        } else {
            PermissionFragment permissionHelper = obtain(baseActivity);
            String[] permissions = { permission };
            permissionHelper.requestPermissionBatch(permissions, callback);
        }
    }

    @Override
    public final void t0(Context context) {
        // The map exists from t0 until B0 sets it to null.
        pendingCallbacks = new HashMap<>();

        super.t0(context);
    }

    @Override
    public final void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        h1();
        // The launcher is registered here, so requests only work after u0 has run.
        permissionLauncher = (o_2) V0(new PermissionsContract(), new DispatchingCallback(this, 5));
    }

    public final void requestPermissionBatch(String[] permissions, PermissionCallback callback) {
        // Throws instead of queueing when n0 returns false.
        if (!n0()) {
            throw new IllegalStateException("Fragment is not added to activity");
        }
        Log.d("PermissionHelper", androidx.activity.result.a_2.a("Requesting permissions: ").append(Arrays.toString(permissions)).toString());

        // The first callback registered for a permission wins. A later batch that includes a
        // still-pending permission keeps the earlier callback for it.
        for (String permission : permissions) {
            if (!pendingCallbacks.containsKey(permission)) {
                pendingCallbacks.put(permission, callback);
            }
        }
        permissionLauncher.a(permissions);
    }

    @Override
    public final void B0() {
        pendingCallbacks = null;
        // Marks the lifecycle call as handled without running the base implementation.
        T = true;
    }

    @Override
    public final void notifyPlaceholder() {

    }

    public interface PermissionCallback {
        void onGranted();
    }
}
