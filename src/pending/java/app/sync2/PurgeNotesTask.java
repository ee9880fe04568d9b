package app.sync2;

import android.content.Context;

import api.Api;
import api.DeleteCaseFileCoroutine;

import app.data.Repository;
import app.database.AttachmentRelationDao;
import model.AttachmentRelationEntity;
import app.net.call.Response;
import app.sync.SyncTask;

import java.io.IOException;

import results.EntityList;
import coroutines.CoroutineLauncher;
import codes.StateCodes;

public final class PurgeNotesTask extends SyncTask {

    public final EntityList items;

    public PurgeNotesTask(Context context) {
        super(context);
        // The relations are fixed at construction, so later ones are not part of this run.
        this.items = new AttachmentRelationDao(context).queryAll();
    }

    @Override
    public void run() throws IOException, InterruptedException {
        Api api = new Api(context);
        Repository<AttachmentRelationEntity> repository = new AttachmentRelationDao(context);

        for (AttachmentRelationEntity item : (EntityList<AttachmentRelationEntity>) this.items) {
            // Only relations whose source maps to state code 0 are deleted on the server.
            if (StateCodes.codeOf(item.source) != 0) {
                continue;
            }

            String uuid = item.uuid;

            Response caseDeletResponse = (Response) CoroutineLauncher.runBlocking(new DeleteCaseFileCoroutine(api, uuid,null));
            // The local relation is removed only on success. Failed ones remain.
            if (caseDeletResponse.isSuccess()) {
                repository.deleteById(item.uuid);
            }
        }
    }
}
