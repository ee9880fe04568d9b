/*
 * Runs after a permission is granted, with the work chosen by type. Types 0 and 1 start location
 * updates for the draft editor and hand each fix to a listener. The type 0 listener
 * reverse-geocodes the fix to an address; the type 1 listener sends raw coordinates to the script
 * callback. Any other type saves an image for the case detail fragment. Fragment and payload are
 * cast by type, so each type needs its fragment class and payload (String callback id or Uri).
 */
package app.callbacks2;

import android.net.Uri;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import app.helper.endpoints.PermissionFragment;

import app.keys.DraftKey;

import app.loader.LoaderFragment;

import app.location.LocationProvider;
import app.location.LocationTracker;
import app.location.LocationUpdater;

import app.storage.SaveImageTask;

public final class PendingActionRunner implements PermissionFragment.PermissionCallback {
    public final int type;
    public final LoaderFragment fragment;
    public final Object payload;

    public PendingActionRunner(LoaderFragment loaderFragment, Object obj, int i) {
        this.type = i;
        this.fragment = loaderFragment;
        this.payload = obj;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        switch (this.type) {
            case 0:
                DraftEditorFragment draftEditorFragment = (DraftEditorFragment) this.fragment;
                String callbackId = (String) this.payload;
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                try {
                    // Either getInstance or startUpdates may throw LocationNotAvailableException;
                    // the catch turns that into a geo error reported for this callback id.
                    LocationTracker locationTracker = LocationProvider.getInstance(draftEditorFragment.getContext());
                    ReverseGeocodeListener reverseGeocodeListener = new ReverseGeocodeListener(draftEditorFragment, callbackId);
                    // The tracker is cast to LocationUpdater to set its callback field directly.
                    // The callback is assigned before startUpdates so the first fix already has a
                    // receiver.
                    LocationUpdater locationUpdater = (LocationUpdater) locationTracker;
                    locationUpdater.callback = reverseGeocodeListener;
                    locationUpdater.startUpdates();
                    return;
                } catch (LocationNotAvailableException unused) {
                    draftEditorFragment.reportGeoError(callbackId);
                    return;
                }
            case 1:
                DraftEditorFragment coordinatesFragment = (DraftEditorFragment) this.fragment;
                String coordinatesCallbackId = (String) this.payload;
                DraftKey coordinatesKey = DraftEditorFragment.DRAFT_KEY;
                try {
                    LocationTracker locationTracker = LocationProvider.getInstance(coordinatesFragment.getContext());
                    // Same flow as type 0, but the listener forwards raw coordinates instead of an
                    // address.
                    CoordinatesListener coordinatesListener = new CoordinatesListener(coordinatesFragment, coordinatesCallbackId);
                    LocationUpdater locationUpdater = (LocationUpdater) locationTracker;
                    locationUpdater.callback = coordinatesListener;
                    locationUpdater.startUpdates();
                    return;
                } catch (LocationNotAvailableException unused) {
                    coordinatesFragment.reportGeoError(coordinatesCallbackId);
                    return;
                }
            default:
                CaseDetailFragment caseDetailFragment = (CaseDetailFragment) this.fragment;
                Uri uri = (Uri) this.payload;
                int defaultValue = CaseDetailFragment.DEFAULT_VALUE;
                new SaveImageTask(caseDetailFragment.requireContext(), uri, new ActionCallback(caseDetailFragment, uri, 3)).start();
                return;
        }
    }
}
