package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;

import org.joda.time.DateTime;

import app.callback.ResultCallback;
import app.database.DraftDao;
import app.finalize.DraftFinalizeFragment;
import app.finalize.SignatureDialog;
import app.model.DocumentEntity;
import app.storage.SaveImagesTask;
import app.webbridge.ResultSlots;
import script.ScriptBuilder;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;

/**
 * One callback object for several screens; {@code kind} selects the handler. Kind 3: the draft
 * JSON read from the editor page is stored and the payload ResultCallback told the outcome.
 * Kind 4: the signature drawn on the finalize screen goes back to the page request named by the
 * payload. Kind 5: the finalized document was inserted, the editor returns home with it, or
 * hands it back to the screen that started the editor for a result.
 * Kinds 7 (CaseNewCaseFragment) and 8 (BrataTraChildFragment): the photo named by the payload Uri
 * was saved to the SD card, and opens in the image editor.
 */
public final class SignatureCallback implements ResultSlots.ResultCallback, ResultCallback, SignatureDialog.SignatureListener, SaveImagesTask.SaveCallback {
    public final Object target;
    public final Object payload;
    public final int kind;

    public SignatureCallback(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    /** Kind 3: the page's DraftController.Draft.getJson() result. */
    @Override
    public final void onResult(String resultJson) {
        DraftEditorFragment editor = (DraftEditorFragment) this.target;
        ResultCallback callback = (ResultCallback) this.payload;
        boolean saved = false;
        if (editor.activeDraft != null && editor.getContext() != null) {
            editor.activeDraft.json = resultJson;
            editor.activeDraft.lastUpdated = DateTime.now();
            // A synchronized draft becomes CHANGED; a NEW one is stored as NEEDS_UPLOAD by insert.
            if (editor.activeDraft.status == 1) {
                editor.activeDraft.status = 4;
            }
            // replace inserts a new draft's row too; the insert moves the JSON into file storage.
            saved = new DraftDao(editor.getContext()).replace(editor.activeDraft) > 0;
        }
        if (callback != null) {
            callback.onResult(saved);
        }
    }

    /** Kind 5: result of inserting the finalized document. */
    @Override
    public final void onResult(boolean inserted) {
        DraftFinalizeFragment finalizer = (DraftFinalizeFragment) this.target;
        DocumentEntity document = (DocumentEntity) this.payload;
        DraftEditorActivity activity = (DraftEditorActivity) finalizer.getActivity();
        if (activity == null) {
            return;
        }
        if (!inserted) {
            Toast.makeText(activity, R.string.view_editor_draft_save_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // Started for a result (a task's form): the document goes back to the task detail,
        // which finishes the task.
        if (activity.getCallingActivity() != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("document", document));
            activity.finish();
            return;
        }
        Intent home = activity.createHomeIntent();
        home.putExtra("created_document", document);
        activity.startActivity(home);
        activity.finish();
    }

    /** Kind 4: the drawn signature, or null when the dialog was cancelled. */
    public final void onSignature(Bitmap bitmap) {
        DraftFinalizeFragment finalizer = (DraftFinalizeFragment) this.target;
        String callbackId = (String) this.payload;
        if (bitmap == null) {
            finalizer.webController.evaluateJs(ScriptBuilder.buildCall(callbackId, "", false));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String base64 = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        finalizer.webController.evaluateJs(ScriptBuilder.buildCall(callbackId, base64, true));
    }

    /** Kinds 7 and 8: the editor's result comes back to the fragment as request 10002. */
    @Override
    public final void onSaved() {
        Fragment fragment = (Fragment) this.target;
        Uri uri = (Uri) this.payload;
        fragment.startActivityForResult(ImageEditorActivity.createIntent(fragment.getContext(), uri), 10002);
    }
}
