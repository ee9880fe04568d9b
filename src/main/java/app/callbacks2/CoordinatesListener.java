/*
 * Receives a location fix and passes its latitude and longitude to the draft editor's script. The
 * pair is serialized to JSON with Gson, wrapped into a call for the stored callback id, and
 * evaluated in the fragment.
 */
package app.callbacks2;

import android.location.Location;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import coordinates.CoordinatesCallModel;

import app.keys.DraftKey;

import app.location.LocationCallback;

import script.ScriptBuilder;

public final class CoordinatesListener implements LocationCallback {
    /**
     * Id of the script-side callback that receives the coordinates JSON; set once by the
     * constructor.
     */
    public final String callbackId;
    public final DraftEditorFragment fragment;

    public CoordinatesListener(DraftEditorFragment draftEditorFragment, String str) {
        this.fragment = draftEditorFragment;
        this.callbackId = str;
    }

    @Override // location.LocationCallback
    public final void onLocation(Location location) {
        String json = new com.google.gson.Gson().toJson(new CoordinatesCallModel(location.getLatitude(), location.getLongitude()));
        DraftEditorFragment draftEditorFragment = this.fragment;
        String call = ScriptBuilder.buildCall(this.callbackId, json, false);
        DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
        draftEditorFragment.evaluateJs(call);
    }
}
