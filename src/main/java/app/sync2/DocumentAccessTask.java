/*
 * Processes stored draft-to-document links: for each link it calls draftFromDocument on the server
 * and acts on the access flag and the payload. If access is denied, the local draft and the link
 * are removed. If access is granted and the payload is true, the draft is set to status 7, its
 * lock is cleared, it is saved, and the link is removed. If access is granted but the payload is
 * false, the link is kept for a later run.
 */
package app.sync2;

import android.content.Context;

import api.*;

import app.data.Repository;
import app.database.DraftDao;
import app.database.NotificationDao;
import app.model.DraftEntity;
import app.model.DraftLinkEntity;
import app.sync.SyncTask;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import coroutines.CoroutineLauncher;

public final class DocumentAccessTask extends SyncTask {

    public DocumentAccessTask(Context context) {
        super(context);
    }
    public void run() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        Api api = new Api(context);
        Repository<DraftLinkEntity> repository = new NotificationDao(context);
        DraftDao draftDao = new DraftDao(context);

        for (DraftLinkEntity restrictedDocument : repository.findAll(false)) {

            String draftUuid = restrictedDocument.draftUuid;
            String documentUuid = restrictedDocument.documentUuid;

            // The server call is run blocking, and both response fields are read from its
            // response.
            ApiV1Response documentAuthorizationResponse = (ApiV1Response) CoroutineLauncher.runBlocking(cont -> DraftFromDocumentCoroutineKt.draftFromDocument(api, draftUuid, documentUuid, cont));
            // The payload must be a Boolean. getResponseOrThrow runs before the access check, so
            // anything it throws stops the loop even for links that would be denied.
            boolean success = (Boolean) getResponseOrThrow(documentAuthorizationResponse);
            // Access is checked before success, so a denied link is dropped whatever the payload
            // was.
            if (!documentAuthorizationResponse.isAccess()) {
                draftDao.deleteById(restrictedDocument.draftUuid);
                repository.delete(restrictedDocument);
            } else if (success) {
                // The draft must exist locally. Its status, lock and row are updated before the
                // link is deleted, so the link is never dropped while the draft is left unchanged.
                DraftEntity draft = (DraftEntity) draftDao.findById(restrictedDocument.draftUuid);
                draft.status = 7;
                // NEEDS_CONTENT: without JSON (isReadOnly) the server's copy replaces it at the draft sync.
                draftDao.clearDraftLock(draft);
                draftDao.updateEntity(draft);
                repository.delete(restrictedDocument);
            }
        }
    }
}
