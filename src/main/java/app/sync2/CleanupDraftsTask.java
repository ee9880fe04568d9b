/*
 * Deletes, on the server and then locally, the drafts that DraftDao reports as deleted. The IDs
 * are read once when the task is built, so drafts deleted later are not part of this run. For each
 * ID, run waits on the server delete call and removes the local row only after the response passes
 * getResponseOrThrow.
 */
package app.sync2;

import android.content.Context;

import api.*;

import app.database.DraftDao;
import app.model.DraftEntity;
import app.sync.SyncTask;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.List;

import coroutines.CoroutineLauncher;

public final class CleanupDraftsTask extends SyncTask {

    /**
     * IDs of the deleted drafts, read once in the constructor; run works through exactly this
     * list.
     */
    public final List<String> ids;

    public CleanupDraftsTask(Context context) {
        super(context);

        this.ids = new DraftDao(context).findDeleted().ids();
    }
    public void run() throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {
        Api api = new Api(context);
        DraftDao draftDao = new DraftDao(context);

        for (String id : ids) {
            // The coroutine call is run blocking on this thread, so each draft's server delete
            // finishes before the next begins.
            Object draftResponse = getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> DeleteDraftCoroutineKt.deleteDraft(api,id, cont)));

            // A null payload ends the whole run, so this draft and every later one keep their
            // local rows.
            if (draftResponse == null) {
                return;
            }

            // The local row is removed only after the server delete returned a payload.
            draftDao.deleteDraft((DraftEntity) draftDao.findById(id));
        }
    }
}
