/*
 * Deletes items that are flagged as deleted, first on the server and then locally; mode chooses
 * which kind of item. The constructor reads the IDs from the store that matches the mode, and run
 * branches on the same value. For mode 0 it deletes cases together with their attachment
 * relations, HTML file and notes. For any other mode it deletes entries through deleteTask and
 * DateRangeLoader.
 */
package app.sync2;

import android.content.Context;

import api.*;

import app.data.Repository;
import app.database.AttachmentRelationDao;
import app.database.CaseDao;
import app.database.DateRangeLoader;
import app.database.TaskDao;
import app.model.CaseNoteEntity;
import app.model.NotificationEntity;
import retrofit2.Response;
import app.storage.HtmlStorage;
import app.sync.SyncTask;

import java.util.List;

import coroutines.CoroutineLauncher;


public final class DeleteItemsTask extends SyncTask {

    public final List ids;
    public final int mode;

    public DeleteItemsTask(Context context,int mode, int flags) {
        super(context);
        // The stored mode is taken from flags and decides both the ID source below and the branch
        // taken in run.
        this.mode = flags;

        // A value of 1 reads IDs from DateRangeLoader; any other value reads them from TaskDao.
        switch (this.mode) {
            case 1:
            this.ids = new DateRangeLoader(context).findDeleted().ids();
            break;

            default:
            this.ids = new TaskDao(context).findDeleted().ids();
            break;
        }
    }

    public void run() {

        switch (this.mode) {

            // Any mode other than 0: the local entry is removed only when deleteTask returns true;
            // on false it stays for a later run.
            default:
                Api api0 = new Api(context);
                Repository<NotificationEntity> dateRangeLoader = new DateRangeLoader(context);

                for (String id : (List<String>) this.ids) {
                    if (api0.deleteTask(id)) {
                        dateRangeLoader.deleteById(id);
                    }
                }
                break;

            // Mode 0: nothing local is touched unless the server delete succeeds.
            case 0:
                Api api2 = new Api(context);

                TaskDao taskDao = new TaskDao(context);
                CaseDao caseDao = new CaseDao(context);
                AttachmentRelationDao attachmentRelationDao = new AttachmentRelationDao(context);
                HtmlStorage htmlStorage = new HtmlStorage(context);

                for (String id : (List<String>) this.ids) {
                    Response caseDeleteResponse = (Response) CoroutineLauncher.runBlocking(cont -> DeleteCaseFetchKt.deleteCaseFetch(api2,id, cont));
                    // Retrofit's isSuccessful is true for HTTP 2xx codes only. The local cleanup
                    // runs in order: the case's relations listed with 1, its HTML file and its
                    // task row. Then each note's relations listed with 2 are removed while the
                    // notes still exist, and finally the notes themselves.
                    if (caseDeleteResponse.isSuccessful()) {
                        attachmentRelationDao.deleteAll(attachmentRelationDao.listRelations(id,1));
                        htmlStorage.deleteByName(id);
                        taskDao.deleteById(id);
                        for (CaseNoteEntity item : caseDao.listCaseItems(id)) {
                            attachmentRelationDao.deleteAll(attachmentRelationDao.listRelations(item.uuid,2));
                        }
                        // listCaseItems is called again here. The notes are deleted last because
                        // their uuids are needed above to find their relations.
                        caseDao.deleteAll(caseDao.listCaseItems(id));
                    }
                }
                break;
        }
    }
}
