/*
 * Runs after a permission is granted and starts a background image save, selected by type. Type 0
 * saves a list of images for the draft editor. Any other type saves one image for the new-case
 * fragment and reports back through a SignatureCallback. Fragment and payload are cast by type, so
 * each type needs its matching fragment class and payload (ArrayList or Uri).
 */
package app.callbacks2;

import android.net.Uri;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import app.dispatch.SignatureCallback;

import app.helper.endpoints.PermissionFragment;

import java.util.ArrayList;

import app.keys.DraftKey;

import app.loader.LoaderFragment;

import app.storage.SaveImageTask;
import app.storage.SaveImagesTask;

public final class ListActionRunner implements PermissionFragment.PermissionCallback {
    public final int type;
    public final LoaderFragment fragment;
    public final Object payload;

    public ListActionRunner(LoaderFragment loaderFragment, Object obj, int i) {
        this.type = i;
        this.fragment = loaderFragment;
        this.payload = obj;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        switch (this.type) {
            case 0:
                DraftEditorFragment draftEditorFragment = (DraftEditorFragment) this.fragment;
                // Raw ArrayList: its element type is not checked here, and the list goes as is to
                // SaveImagesTask.
                ArrayList arrayList = (ArrayList) this.payload;
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                new SaveImagesTask(draftEditorFragment.requireContext(), arrayList).start();
                return;
            default:
                CaseNewCaseFragment caseNewCaseFragment = (CaseNewCaseFragment) this.fragment;
                Uri uri = (Uri) this.payload;
                int emptyIndex = CaseNewCaseFragment.EMPTY_INDEX;
                new SaveImageTask(caseNewCaseFragment.requireContext(), uri, new SignatureCallback(caseNewCaseFragment, uri, 7)).start();
                return;
        }
    }
}
