/*
 * Runs one of two delete jobs, chosen by the constructor used. With a uuid list, mode is 0 and the
 * listed documents are deleted on the server, then their PDF files and rows. Without a list, mode
 * is 1 and the entries that StatusLoader reports as deleted are removed through deleteTask. In
 * both modes the local data goes only after the server confirms.
 */
package app.sync2;

import android.content.Context;

import api.*;

import app.data.Repository;
import app.database.FileDao;
import app.database.StatusLoader;
import app.model.DocumentEntity;
import app.model.TaskEntity;
import app.storage.PdfStorage;
import app.sync.SyncTask;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.List;

import coroutines.CoroutineLauncher;


public final class SyncItemsTask extends SyncTask {

    public final List ids;
    public final int mode;

    public SyncItemsTask(Context context, List<String> uuids) {
        super(context);
        this.mode = 0;
        // The caller's list is stored as is, so changes the caller makes to it before run are
        // seen.
        this.ids = uuids;
    }

    public SyncItemsTask(Context context) {
        super(context);

        mode = 1;

        this.ids = new StatusLoader(context).findDeleted().ids();
    }

    public void run() throws ResponseValidationException, InvalidTokenException {

        switch (mode) {

            // A local entry is removed only when deleteTask returns true.
            case 1:
                Api api0 = new Api(context);
                Repository<TaskEntity> statusLoader = new StatusLoader(context);
                for (String id : (List<String>) this.ids) {
                    if (api0.deleteTask(id)) {
                        statusLoader.deleteById(id);
                    }
                }
                break;

            default:
                Api api2 = new Api(context);
                Repository<DocumentEntity> repository = new FileDao(context);
                PdfStorage pdfStorage = new PdfStorage(context);
                for (String id : (List<String>) this.ids) {
                    Boolean deleted = (Boolean) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> DeleteDocumentCoroutineKt.deleteDocument(api2,id, cont)));
                    // A false payload breaks out of the loop, so this ID and all remaining IDs
                    // keep their rows and files.
                    if (!deleted) {
                        break;
                    }
                    // The document must exist locally. Its PDF is removed only if stored, and then
                    // the row is deleted.
                    DocumentEntity documentEntity = repository.findById(id);

                    if (pdfStorage.exists(documentEntity.pdfUniqueIdentifier)) {
                        pdfStorage.deleteByName(documentEntity.pdfUniqueIdentifier);
                    }

                    repository.delete(documentEntity);
                }
                break;
        }
    }
}
