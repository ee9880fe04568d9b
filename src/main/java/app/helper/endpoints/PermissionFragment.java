/*
 * Runtime permission requests through a headless fragment added once to the activity under the tag
 * PermissionHelper. The static entry points call back at once when a permission is already held,
 * and otherwise get the fragment through obtain and launch a multi-permission request, remembering
 * the callback per permission in pendingCallbacks. The fragment must be attached and created
 * first: onAttach makes the map and onCreate registers the launcher.
 */
package app.helper.endpoints;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;
import app.dispatch.DispatchingCallback;
import app.ui.fragment.ExtendedFragment;

import java.util.Arrays;
import java.util.HashMap;

public class PermissionFragment extends ExtendedFragment {
    public static final int REQUEST_NONE = 0;

    public ActivityResultLauncher<String[]> permissionLauncher;
    public HashMap<String, PermissionCallback> pendingCallbacks;

    /**
     * Reuses the tagged fragment if present; otherwise adds it and runs executePendingTransactions
     * so it is attached and created before returning, which requestPermissionBatch needs because
     * it throws unless isAdded() is true.
     */
    public static PermissionFragment obtain(BaseActivity baseActivity) {
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        PermissionFragment permissionHelper = (PermissionFragment) fragmentManager.findFragmentByTag("PermissionHelper");
        if (permissionHelper == null) {
            permissionHelper = new PermissionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(permissionHelper, "PermissionHelper");
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }

        return permissionHelper;
    }

    public static void requestLocation(BaseActivity baseActivity, PermissionCallback callback) {
        // A result of 0 is PERMISSION_GRANTED; holding either fine or coarse location counts as
        // granted, and both are requested otherwise.
        boolean granted = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION) == 0
                || ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
        if (!granted) {
            PermissionFragment permissionHelper = obtain(baseActivity);
            String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION };
            permissionHelper.requestPermissionBatch(permissions, callback);
        } else {
            callback.onGranted();
        }
    }

    public static void requestPermission(BaseActivity baseActivity, String permission, PermissionCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(baseActivity, permission) == 0;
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
    public final void onAttach(Context context) {
        // The map exists from onAttach until onDetach sets it to null.
        pendingCallbacks = new HashMap<>();

        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The launcher is registered here, so requests only work after onCreate has run.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (ActivityResultCallback) new DispatchingCallback(this, 5));
    }

    public final void requestPermissionBatch(String[] permissions, PermissionCallback callback) {
        // Throws instead of queueing when the fragment is not added.
        if (!isAdded()) {
            throw new IllegalStateException("Fragment is not added to activity");
        }
        Log.d("PermissionHelper", new StringBuilder("Requesting permissions: ").append(Arrays.toString(permissions)).toString());

        // Only the first callback per permission is kept: a repeat request for a permission that
        // still has an entry launches anyway, but its callback is not stored.
        for (String permission : permissions) {
            if (!pendingCallbacks.containsKey(permission)) {
                pendingCallbacks.put(permission, callback);
            }
        }
        permissionLauncher.launch(permissions);
    }

    @Override
    public final void onDetach() {
        pendingCallbacks = null;
        super.onDetach();
    }

    @Override
    public final void notifyPlaceholder() {

    }

    public interface PermissionCallback {
        void onGranted();
    }
}
