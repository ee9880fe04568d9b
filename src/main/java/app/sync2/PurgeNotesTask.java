/*
 * Deletes on the server the attachment relations that are flagged as deleted, then removes their
 * local rows. The list is read once in the constructor. Only items whose source has state code 0
 * are sent; all others are left untouched.
 */
package app.sync2;

import android.content.Context;

import api.*;

import app.data.Repository;
import app.database.AttachmentRelationDao;
import app.model.FileEntity2;
import retrofit2.Response;
import app.sync.SyncTask;

import java.io.IOException;

import collection.EntityList;
import coroutines.CoroutineLauncher;
import state.StateCodes;

public final class PurgeNotesTask extends SyncTask {

    /**
     * Deleted relations read once in the constructor; run iterates this list.
     */
    public final EntityList items;

    public PurgeNotesTask(Context context) {
        super(context);
        this.items = new AttachmentRelationDao(context).findDeleted();
    }
    public void run() throws IOException, InterruptedException {
        Api api = new Api(context);
        Repository<FileEntity2> repository = new AttachmentRelationDao(context);

        for (FileEntity2 item : (EntityList<FileEntity2>) this.items) {
            // Items whose source code is not 0 are never sent, and their local rows stay.
            if (StateCodes.codeOf(item.source) != 0) {
                continue;
            }

            String uuid = item.uuid;

            Response caseDeletResponse = (Response) CoroutineLauncher.runBlocking(cont -> DeleteCaseFileCoroutineKt.deleteCaseFile(api, uuid, cont));
            // The local row is removed only on an HTTP 2xx response; after a failure the item is
            // still flagged as deleted and will be found again.
            if (caseDeletResponse.isSuccessful()) {
                repository.deleteById(item.uuid);
            }
        }
    }
}
