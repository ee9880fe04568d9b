/*
 * Uploads drafts: either all drafts that pass CaseFunctions.KIND_9, or only the single ID given to
 * the constructor. For each draft it updates progress and clears taskId when no task row with that
 * identifier exists. It then skips drafts that are not editable, and shares or saves the rest on
 * the server. On success it deletes or re-marks the draft. All drafts are written together by
 * updateAll, and the section status goes from PROGRESS to DONE only when run completes without an
 * exception.
 */
package app.sync2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import api.*;

import builder.QueryBuilder;

import app.common.TasksTable;

import app.database.DraftDao;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.model.DraftEntity;
import app.sync.SyncTask;
import app.sync.state.SyncHelper;
import app.sync.state.DraftSyncRecord.SyncSection;
import app.sync.state.SyncStatus;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import collection.EntityList;
import coroutines.CoroutineLauncher;
import app.cursor.Loader;
import query.CursorQuery;
import query.DraftQuery;

public final class UploadDraftsTask extends SyncTask {

    /**
     * Null when built from a context alone, which selects the KIND_9 filter path in run.
     */
    public List<String> ids;

    public UploadDraftsTask(Context context) {
        super(context);
    }

    public UploadDraftsTask(Context context, String id) {
        super(context);
        // Holds just the one ID, so findByIds loads at most that draft.
        this.ids = new ArrayList<>(1);
        this.ids.add(id);
    }
    public void run() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {
        SyncHelper.setStatus(SyncSection.UPLOAD_DRAFTS, SyncStatus.PROGRESS);

        Api api = new Api(context);
        DraftDao draftDao = new DraftDao(context);

        EntityList<DraftEntity> drafts = ids == null
                ? draftDao.findAll(false).filter(CaseFunctions.KIND_9)
                : draftDao.findByIds(ids);

        int index = 1;

        for (DraftEntity draftEntity : drafts) {

            // index starts at 1, so the last draft reports 100; with 4 drafts the values are 25,
            // 50, 75 and 100.
            SyncHelper.setErrorCode(index++ * 100 / drafts.size());

            // Stays false when taskId is null, so the clearing below does nothing to such drafts.
            boolean hasId = false;

            if (draftEntity.taskId != null) {

                // check that the linked task still exists
                String taskId = draftEntity.taskId;
                ContentResolver contentResolver = context.getContentResolver();
                // Only whether a row exists matters, so the query selects the constant 1 and
                // filters on unique_identifier.
                DraftQuery tasksQuery = new QueryBuilder().select("1").from(TasksTable.contentUri);
                Loader taskQuery = new CursorQuery(tasksQuery, "unique_identifier").equalTo(taskId).build();
                Uri uri = taskQuery.uri;
                String[] projection = taskQuery.projection();
                String selection = taskQuery.selection;
                String[] selectionArgs = taskQuery.selectionArgs();
                String sortOrder = taskQuery.sortOrder;
                Cursor cursor = null;
                try {
                    if (contentResolver != null) {
                        cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                    }

                    // moveToFirst is true when at least one task row matched.
                    hasId = cursor.moveToFirst();
                } finally {
                    // The finally block closes the cursor even when moveToFirst throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // This happens before the editable check, so skipped drafts also get a cleared taskId,
            // and updateAll saves it.
            if (!hasId) {
                draftEntity.taskId = null;
            }

            if (!draftEntity.isEditable()) {
                Log.w("UploadDrafts", "Trying to upload non-uploadable draft");
                continue;
            }

            ApiV1Response response;
            // Drafts with a share target go through shareDraft together with the share message.
            // All others go through saveDraft.
            if (draftEntity.share != null) {
                response = (ApiV1Response) CoroutineLauncher.runBlocking(cont -> ShareDraftCoroutineKt.shareDraft(api, context, draftEntity, draftEntity.share, draftEntity.shareMessage, cont));
            } else {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                // cancelAllowed is the opposite of the auto-download preference. With the default
                // of true it is false.
                boolean cancelAllowed = !sharedPrefs.getBoolean("preference_pdf_auto_download", true);
                response = (ApiV1Response) CoroutineLauncher.runBlocking(cont -> SaveDraftCoroutineKt.saveDraft(api, context, draftEntity, cancelAllowed, cont));
            }

            if (response.isSuccess()) {
                // A successful draft with status 5 is flagged deleted; any other successful draft
                // is set to status 1.
                if (draftEntity.status == 5) {
                    draftEntity.deleted = true;
                } else {
                    draftEntity.status = 1;
                }
            } else {
                // A failed draft keeps its fields, and handleErrorResponse deals with the
                // response.
                handleErrorResponse(response);
            }

        }
        // Persists every loaded draft, including skipped and failed ones.
        draftDao.updateAll(drafts);
        SyncHelper.setErrorCode(-1);
        SyncHelper.setStatus(SyncSection.UPLOAD_DRAFTS, SyncStatus.DONE);
    }


}
