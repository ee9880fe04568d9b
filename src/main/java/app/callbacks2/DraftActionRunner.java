/*
 * Runs after a permission is granted and starts one of two activities for a result from the draft
 * editor, picked by type. Type 0 starts the ZXing barcode scanner; any other value starts an email
 * picker. In both branches the callback id is stored under the same request code used to start the
 * activity (5 or 6). This lets the result be routed back to the right script callback.
 */
package app.callbacks2;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import app.keys.DraftKey;

public final class DraftActionRunner implements PermissionFragment.PermissionCallback {
    public final int type;
    public final DraftEditorFragment fragment;
    public final String callbackId;

    public DraftActionRunner(DraftEditorFragment draftEditorFragment, String str, int i) {
        this.type = i;
        this.fragment = draftEditorFragment;
        this.callbackId = str;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        switch (this.type) {
            case 0:
                DraftEditorFragment draftEditorFragment = this.fragment;
                String callbackId = this.callbackId;
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                IntentIntegrator intentBuilder = new IntentIntegrator(draftEditorFragment.getActivity());
                // Orientation is left free and the beep turned off before createScanIntent runs,
                // because the integrator copies these settings into the intent when it is built.
                intentBuilder.setOrientationLocked(false);
                intentBuilder.setBeepEnabled(false);
                Intent intent = intentBuilder.createScanIntent();
                draftEditorFragment.jsCallbacks.putCallback(callbackId, 5);
                draftEditorFragment.startActivityForResult(intent, 5);
                return;
            default:
                DraftEditorFragment editorFragment = this.fragment;
                String pickerCallbackId = this.callbackId;
                editorFragment.jsCallbacks.putCallback(pickerCallbackId, 6);
                editorFragment.startActivityForResult(IntentHelper.createEmailPickerIntent(), 6);
                return;
        }
    }
}
