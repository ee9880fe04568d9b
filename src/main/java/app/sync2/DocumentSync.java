/*
 * Synchronizes the document list with the server, then the PDF files behind it. runSync first
 * hands the ids reported by FileDao.findDeleted to SyncItemsTask, then fetches the server's
 * documents, maps them to DocumentEntity objects and passes them to the repository's sync. From
 * the refreshed local list it selects ids through two filters, runs SyncPdf on them and then
 * CleanupPdfTask. A null payload skips everything after the fetch, yet the section is still marked
 * DONE.
 */
package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import api.*;
import app.data.Repository;
import app.database.FileDao;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;
import app.model.DocumentEntity;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import coroutines.CoroutineLauncher;
import collection.EntityList;
import settings.PrefUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.joda.time.DateTime;

public final class DocumentSync extends SyncTask
{
    public DocumentSync(Context context)
    {
        super(context);
    }

    public final void runSync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
        DraftSyncRecord.SyncSection type = DraftSyncRecord.SyncSection.DOCUMENTS;
        SyncHelper.setStatus(type, SyncStatus.PROGRESS);

        List<String> documentIds = new FileDao(context).findDeleted().ids();
        new SyncItemsTask(context, documentIds).run();

        Api api = new Api(context);
        ApiV1Response documentsResponse = (ApiV1Response) CoroutineLauncher.runBlocking(cont -> DocumentsCoroutineKt.documents(api, cont));
        Collection models = (Collection) getResponseOrThrow(documentsResponse);
        if (models != null)
        {
            EntityList<DocumentEntity> documentEntityList = (EntityList<DocumentEntity>) models.stream()
                    .map(CaseFunctions.KIND_15::map)
                    .collect(new EntityList.EntityCollector<DocumentEntity>());

            // PDF expiry settings
            DateTime now = DateTime.now();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to 30 when unset; Math.max raises anything below 1 to 1, so 0 or -5 become
            // 1.
            int removeThreshold = PrefUtils.getIntPreference(sharedPreferences, "preference_pdf_remove_threshold", 30);

            int expireDays = Math.max(removeThreshold, 1);

            Repository<DocumentEntity> database = new FileDao(context);
            // The server list is stored before the local list is re-read, so the PDF selection
            // below sees the documents just synced.
            database.sync(documentEntityList);

            Repository<DocumentEntity> documentStore = new FileDao(context);
            EntityList<DocumentEntity> pdfEntities = documentStore.findAll(false);
            Stream<DocumentEntity> fetchable = pdfEntities.stream().filter(DraftFunctions.KIND_13::test);
            // Only ids of documents passing both DraftFunctions.KIND_13 and ModelFunctions.KIND_17
            // reach SyncPdf; an empty list still reaches performSync.
            List<String> idsPending = (List) fetchable.filter(ModelFunctions.KIND_17::test)
                    .map(CaseFunctions.KIND_16::map)
                    .collect(Collectors.toList());
            SyncPdf pdfSync = new SyncPdf(context, idsPending);
            pdfSync.performSync();

            CleanupPdfTask cleanupPdfTask = new CleanupPdfTask(context);
            // Cleanup runs after performSync returns, within the same non-null branch.
            cleanupPdfTask.run();
        }

        SyncHelper.setStatus(type, SyncStatus.DONE);
    }
}
