/*
 * Runs after a permission is granted and opens the location screen at a given coordinate for the
 * draft editor. It registers the script callback id under request code 2, then starts
 * LocationActivity for a result with the latitude and longitude as extras.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.editor.draft.location.LocationActivity;

import app.helper.endpoints.PermissionFragment;

public final class LocationOpener implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment fragment;
    public final String callbackId;
    public final double latitude;
    public final double longitude;

    public LocationOpener(DraftEditorFragment draftEditorFragment, String callbackId, double latitude, double longitude) {
        this.fragment = draftEditorFragment;
        this.callbackId = callbackId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.fragment;
        String callbackId = this.callbackId;
        double latitude = this.latitude;
        double longitude = this.longitude;
        // Registering before startActivityForResult ensures the id is stored by the time any
        // result for code 2 comes back.
        draftEditorFragment.jsCallbacks.putCallback(callbackId, 2);
        Context context = draftEditorFragment.getContext();
        int defaultValue = LocationActivity.DEFAULT_VALUE;
        Intent intent = new Intent(context, LocationActivity.class);
        // The extras are stored as doubles, so the receiver has to read them as doubles under the
        // keys latitude and longitude.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        draftEditorFragment.startActivityForResult(intent, 2);
    }
}
