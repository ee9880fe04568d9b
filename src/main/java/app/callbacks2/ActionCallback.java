/*
 * Routes asynchronous results back to the screen object in target, with payload as the data the
 * result applies to. One instance serves three callback interfaces: onResult(boolean) for store
 * and dialog outcomes, onResult(String) for a value returned through the web bridge, and onSaved
 * for a finished image save. Each path casts both fields to the exact types it expects, so the
 * constructor arguments must match the mode and the method that will be called, or a
 * ClassCastException follows.
 */
package app.callbacks2;

import android.content.ContentValues;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import org.joda.time.DateTime;

import app.callback.ResultCallback;
import app.data.InsertTask;
import app.data.ModelStore;
import app.database.DraftDao;
import app.database.FileDao;
import app.dispatch.CallbackDispatcher;
import app.dispatch.SignatureCallback;
import app.finalize.DraftFinalizeFragment;
import app.document.DocumentCallback;
import app.document.DocumentItemHolder;
import app.document.DocumentListFragment;
import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.SnackbarUtils;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.storage.SaveImagesTask;
import app.webbridge.ResultSlots;

/**
 * Mode selects the branch in onResult(boolean) only. onResult(String) always expects a
 * DraftFinalizeFragment with a Function1 payload, and onSaved always expects a CaseDetailFragment
 * with a Uri payload.
 */
public final class ActionCallback implements ResultCallback, ResultSlots.ResultCallback, SaveImagesTask.SaveCallback {
    /**
     * Branches 0, 2, 4 and 5 have their own code; every other value, including 1 and 3, takes the
     * default undo branch.
     */
    public final int mode;
    public final Object target;
    /**
     * Extra data for the result: the dialog to close, the document to act on, a Function1 or a
     * Uri, depending on the path.
     */
    public final Object payload;

    public ActionCallback(Object obj, Object obj2, int mode) {
        this.mode = mode;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onResult(boolean z) {
        // No branch reads the boolean argument, so each branch runs the same way on success and
        // failure.
        switch (mode) {
            case 0:
                // The home activity is started before this editor activity finishes, and the
                // dialog from payload is dismissed last.
                DraftEditorFragment fragmentCallback = (DraftEditorFragment) target;
                DialogFragment dialog = (ThemedDialog) payload;
                DraftEditorActivity draftEditorActivity = (DraftEditorActivity) fragmentCallback.activity;
                draftEditorActivity.startActivity(draftEditorActivity.createHomeIntent());
                draftEditorActivity.finish();
                dialog.dismiss();
                return;
            case 2:
                Fragment fragmentCallback2 = (DraftFinalizeFragment) target;
                DocumentEntity document = (DocumentEntity) payload;
                // The document's content values get an extra download_required column taken from
                // document.flag. The insert then runs in an InsertTask whose completion goes to a
                // SignatureCallback in mode 5 holding the same fragment and document.
                FileDao fileDao = new FileDao(fragmentCallback2.getContext());
                ContentValues values = document.toContentValues();
                values.put("download_required", Integer.valueOf(document.flag));
                new InsertTask(document, new SignatureCallback(fragmentCallback2, document, 5), (ModelStore) fileDao, values).execute();

                return;
            // Cases 4 and 5 both open the document's PDF by pdfUniqueIdentifier, from different fragments.
            case 4:
                Fragment notesFragment = (BrataTraChildFragment) target;
                DocumentEntity pdfUniqueIdentifier = (DocumentEntity) payload;
                int def = BrataTraChildFragment.DEFAULT_VALUE;
                IntentHelper.openPdf(notesFragment.getContext(), pdfUniqueIdentifier.pdfUniqueIdentifier);
                return;
            case 5:
                Fragment fragment = (DocumentListFragment) target;
                DocumentEntity documentEntity_ = (DocumentEntity) payload;
                int noFlags = DocumentListFragment.NO_FLAGS;
                String str = documentEntity_.pdfUniqueIdentifier;
                IntentHelper.openPdf(fragment.getContext(), str);
                return;
            default:
                // A snackbar on the holder's item view reports the delete and offers undo through
                // a DocumentCallback in mode 0 for the same document.
                DocumentItemHolder holder = (DocumentItemHolder) target;
                DocumentEntity documentEntity = (DocumentEntity) payload;
                int requestCode = DocumentItemHolder.REQUEST_CODE;
                SnackbarUtils.showUndoSnackbar(holder.itemView, R.string.view_document_delete, new DocumentCallback(holder, documentEntity, 0));

        }
    }

    @Override
    public final void onResult(String str) {
        // The fragment's draft is changed in place, so the entity passed to checkCount already
        // holds the new JSON, timestamp and status 5. The outcome reaches the Function1 in payload
        // through a CallbackDispatcher in mode 4.
        DraftFinalizeFragment finalizeFragment = (DraftFinalizeFragment) target;
        kotlin.jvm.functions.Function1 resultCallback = (kotlin.jvm.functions.Function1) payload;
        DraftEntity draftEntity = finalizeFragment.draft;
        draftEntity.json = str;
        draftEntity.lastUpdated = DateTime.now();
        DraftEntity draftEntity2 = finalizeFragment.draft;
        draftEntity2.status = 5;
        ModelStore<DraftEntity> draftDao = new DraftDao(finalizeFragment.getContext());
        DraftEntity draftEntity3 = finalizeFragment.draft;
        draftDao.checkCount(draftEntity3, new CallbackDispatcher(resultCallback, 4));
    }

    @Override
    public final void onSaved() {
        Fragment fragment = (CaseDetailFragment) target;
        Uri uri = (Uri) payload;
        int imageEditRequest = CaseDetailFragment.IMAGE_EDIT_REQUEST;
        // The image editor's result returns to this fragment's onActivityResult under request code
        // 10002.
        fragment.startActivityForResult(ImageEditorActivity.createIntent(fragment.getContext(), uri), 10002);
    }
}
