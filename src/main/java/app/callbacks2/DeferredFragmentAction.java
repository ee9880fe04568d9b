/*
 * Runs after a permission is granted, with the work chosen by an integer type. Type 0 opens an
 * image picker from the draft editor; any other type saves an image for a case child fragment. The
 * fragment and payload are stored untyped and cast in onGranted. Callers must therefore pair each
 * type with the matching fragment class and payload (String callback id or Uri), or a
 * ClassCastException follows.
 */
package app.callbacks2;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import app.dispatch.SignatureCallback;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import app.storage.SaveImageTask;

public final class DeferredFragmentAction implements PermissionFragment.PermissionCallback {
    public final int type;
    public final Fragment fragment;
    public final Object payload;

    public DeferredFragmentAction(Fragment fragment, Object obj, int i) {
        this.type = i;
        this.fragment = fragment;
        this.payload = obj;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        switch (this.type) {
            case 0:
                DraftEditorFragment draftEditorFragment = (DraftEditorFragment) this.fragment;
                String callbackId = (String) this.payload;
                // The callback id is registered under request code 3 before the picker starts, so
                // the result handler can find which script callback to answer.
                draftEditorFragment.jsCallbacks.putCallback(callbackId, 3);
                draftEditorFragment.startActivityForResult(IntentHelper.createImagePickerIntent(draftEditorFragment.getContext(), callbackId), 3);
                return;
            default:
                BrataTraChildFragment brataTraChildFragment = (BrataTraChildFragment) this.fragment;
                Uri uri = (Uri) this.payload;
                int defaultValue = BrataTraChildFragment.DEFAULT_VALUE;
                new SaveImageTask(brataTraChildFragment.requireContext(), uri, new SignatureCallback(brataTraChildFragment, uri, 8)).start();
                return;
        }
    }
}
