/*
 * Brings the local case table in line with the server. runSync first runs DeleteItemsTask and
 * UploadCasesTask, then requests the case list, passing the local case count and the lowest and
 * highest local version. When the reply carries case metadata, it filters those entries against
 * the local (unique_identifier, version) pairs into two lists. itemsToCreate entries are each
 * downloaded in full, with their notes and file relations reconciled; itemsToDelete entries are
 * mapped to entities. Both sets go to the repository's sync in one call. saveFiles stores relation
 * rows and makes sure a file row exists for each referenced blob.
 */
package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import api.*;
import app.common.CasesTable;
import app.common.FilesTable;
import app.data.ContainsPredicate;
import app.data.MatchPredicate;
import app.data.Repository;
import app.database.AttachmentRelationDao;
import app.database.CaseDao;
import app.database.ProfileDao;
import app.database.QueryBuilders;
import app.database.TaskDao;
import app.dispatch.CaseFunctions;
import app.dispatch.DispatchingCallback;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;
import app.model.CaseEntity;
import app.model.CaseMeta;
import app.model.CaseNoteEntity;
import app.model.FileEntity;
import app.model.FileEntity2;
import retrofit2.Response;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import clause.QueryClause;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import coroutines.CoroutineLauncher;
import collection.EntityList;
import migration.ColumnFilter;
import query.CursorQuery;
import query.DraftQuery;
import builder.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class CaseSync extends SyncTask
{
    public CaseSync(Context context)
    {
        super(context);
    }

    /**
     * Inserts one relation row per FileModel, tying it to uuid with kind, which callers pass as 1
     * for a case and 2 for a note. It also inserts a new FileEntity for the blob unless a
     * non-deleted file row with that unique_identifier exists. modelFiles must hold FileModel
     * items, or the loop's cast fails.
     */
    public final void saveFiles(String uuid, List modelFiles, int kind)
    {
        Repository<FileEntity> fileStore = new ProfileDao(context);
        Repository<FileEntity2> database = new AttachmentRelationDao(context);

        for (FileModel fileModel : (List<FileModel>) modelFiles)
        {
            FileEntity2 fileEntity = new FileEntity2(fileModel.getId(), fileModel.getBlobId(), uuid, kind, fileModel.getCategory());
            database.insert(fileEntity);

            String blobId = fileModel.getBlobId();
            DraftQuery fileQuery = QueryBuilders
                    .newBaseQuery()
                    .from(FilesTable.contentUri);
            QueryClause blobClause = new CursorQuery(fileQuery, "unique_identifier").equalTo(blobId).and();
            // A row marked deleted does not count: only deleted equal to "0" matches, so a blob
            // whose file row was deleted gets a fresh row.
            Cursor fileCursor3 = fileStore.queryCursor(new CursorQuery(blobClause, "deleted").equalTo("0").build());
            FileEntity fileEntity2 = fileStore.readOne(fileCursor3);
            if(fileEntity2 == null)
            {
                FileEntity newFileEntity = new FileEntity(fileModel.getBlobId(), null, 2);
                fileStore.insert(newFileEntity);
            }
        }
    }

    /**
     * Throws ResponseValidationException when the list reply or any single case reply has no body.
     * Cases fetched earlier in that run are then not stored, because caseStore.sync runs only
     * after the loop. The notes and relations already written for them stay.
     */
    public final void runSync() throws ResponseValidationException, IOException, InterruptedException
    {
        DraftSyncRecord.SyncSection type = DraftSyncRecord.SyncSection.CASES;
        SyncHelper.setStatus(type, SyncStatus.PROGRESS);

        Repository<CaseEntity> database = new TaskDao(context);
        DraftQuery countQuery = new QueryBuilder().select("COUNT(*)");
        Uri casesUri = CasesTable.contentUri;
        int localLength = database.readInt(database.queryCursor(countQuery.from(casesUri).build()));

        Cursor cursor = database.queryCursor(new QueryBuilder().select("MIN(version)", "MAX(version)").from(casesUri).build());
        // An aggregate query without GROUP BY yields exactly one row, so moveToFirst needs no
        // check even on an empty table.
        cursor.moveToFirst();
        Pair lowAndHigh = new Pair<>(cursor.getLong(0), cursor.getLong(1));
        cursor.close();

        long localVersionLow = (Long) lowAndHigh.first;
        long localVersionHigh = (Long) lowAndHigh.second;

        Log.d("SyncCases", "Syncing cases");
        Log.d("SyncCases", "localCount = " + localLength + ", localMinVersion = " + localVersionLow + ", localMaxVersion = " + localVersionHigh);

        // Case deletions and local cases are uploaded before the list request, so they go out before any
        // server data is applied.
        DeleteItemsTask updateEventsTask = new DeleteItemsTask(context, 30, 0);
        updateEventsTask.run();
        UploadCasesTask uploadCasesTask = new UploadCasesTask(context);
        uploadCasesTask.run();

        Api api = new Api(context);
        Response response = (Response) CoroutineLauncher.runBlocking(cont -> CasesContinuationKt.cases(api, localLength, localVersionLow, localVersionHigh, cont));
        CaseListModel model = (CaseListModel) response.body();

        if(model == null)
        {
            throw new ResponseValidationException(1);
        }

        // Without case metadata, reconciliation is skipped entirely: no case is fetched or stored
        // and the progress value is left as it was.
        if(model.getCaseMetaAsEntity() != null)
        {
            Repository<CaseEntity> caseStore = new TaskDao(context);
            EntityList<CaseMeta> responseMetaEntityList = model.getCaseMetaAsEntity();
            Cursor metaCursor = caseStore.queryCursor(new QueryBuilder()
                    .select("unique_identifier", "version")
                    .from(casesUri)
                    .build());
            // All local pairs are read before filtering; the finally block closes the cursor even
            // if building a CaseMeta throws.
            EntityList<CaseMeta> localMetas = new EntityList<>();
            try
            {
                while(metaCursor.moveToNext())
                {
                    localMetas.add(new CaseMeta(metaCursor));
                }
            } finally
            {
                metaCursor.close();
            }
            EntityList<CaseMeta> itemsToCreate = new EntityList<>();
            EntityList<CaseMeta> itemsToDelete = new EntityList<>();
            itemsToCreate.addAll(responseMetaEntityList.filter(new MatchPredicate(localMetas, 1)));
            itemsToDelete.addAll(responseMetaEntityList.filter(new ContainsPredicate(localMetas, 1)));

            // fetch missing cases!
            EntityList<CaseEntity> finishedList = new EntityList<>(itemsToCreate.size());
            int order = 1;
            for(CaseMeta missingCaseEntity : itemsToCreate)
            {
                // calculate bar index
                int barProgress = order * 100 / itemsToCreate.size();
                // order runs from 1 to the list size, so 3 cases report 33, 66 and 100 after
                // integer division.
                SyncHelper.setErrorCode(barProgress);
                order++;

                String missingId = missingCaseEntity.uuid;
                Response caseFetchResponse = (Response) CoroutineLauncher.runBlocking(cont -> CaseContinuationKt.caseResult(api, missingId, cont));
                CaseModel missingCaseModel = (CaseModel) caseFetchResponse.body();

                if(missingCaseModel == null)
                {
                    throw new ResponseValidationException(1);
                }

                CaseEntity entity = new CaseEntity(missingCaseModel);
                finishedList.add(entity);

                // notes
                CaseDao notesDatabase = new CaseDao(context);
                // Every note in the reply is written with replace and its uuid collected. Local
                // notes of this case whose uuid is not among them, found by NotInListFilter mode
                // 0, are each passed to notesDatabase through DispatchingCallback.
                List<CaseNoteEntity> localItems = notesDatabase.listCaseItems(missingCaseModel.getId());
                List<String> localItemIds = new ArrayList<>();
                for(CaseNoteModel note : missingCaseModel.getNotes())
                {
                    CaseNoteEntity entity2 = new CaseNoteEntity(missingCaseModel.getId(), note);
                    notesDatabase.replace(entity2);
                    localItemIds.add(entity2.uuid);
                }

                localItems.stream().filter(new NotInListFilter(localItemIds, 0))
                        .forEach(new DispatchingCallback(notesDatabase, 6)::map);

                // files
                EntityList<FileEntity2> localFileItems = new AttachmentRelationDao(context).listRelations(missingCaseModel.getId(), 1);
                // Case files use kind 1. A reply file becomes a new relation when its id is absent
                // from the ids ModelFunctions.KIND_14 takes from the local relations
                // (NotInListFilter mode 1). Local relations that pass DispatchingCallback against
                // the reply's ids, and then CaseFunctions.KIND_14, are marked deleted after the
                // new ones are saved.
                List<String> fileIdsToKeep = (List) localFileItems.stream().map(ModelFunctions.KIND_14::map).collect(Collectors.toList());

                List<FileModel> caseFiles = missingCaseModel.getFiles();
                List<String> fileIds2ToKeep = (List) caseFiles.stream().map(CaseFunctions.KIND_13::map).collect(Collectors.toList());

                List<FileModel> fileEntityList4ToKeep = (List) caseFiles.stream().filter(new NotInListFilter(fileIdsToKeep, 1))
                        .collect(Collectors.toList());

                Stream unmatchedRelations = localFileItems.stream().filter(new DispatchingCallback(fileIds2ToKeep, 7)::test);
                List<FileEntity2> foreignFileIds = (List) unmatchedRelations.filter(CaseFunctions.KIND_14::test)
                        .collect(Collectors.toList());

                saveFiles(missingCaseModel.getId(), fileEntityList4ToKeep, 1);
                new AttachmentRelationDao(context).markDeletedAll(new EntityList<>(foreignFileIds));

                AttachmentRelationDao relationStore = new AttachmentRelationDao(context);
                for (CaseNoteModel note2 : missingCaseModel.getNotes())
                {
                    EntityList<FileEntity2> localRelations = relationStore.listRelations(note2.getId(), 2);
                    List<String> keepFileRelationIds = (List) localRelations.stream().map(DraftFunctions.KIND_12::map).collect(Collectors.toList());

                    List<FileModel> noteFiles = note2.getFiles();
                    List<String> fileIdsFromResponse = (List) noteFiles.stream().map(ModelFunctions.KIND_15::map).collect(Collectors.toList());

                    List<FileModel> newNoteFiles = (List) noteFiles.stream().filter(new ColumnFilter(keepFileRelationIds, 1))
                            .collect(Collectors.toList());

                    // For each note, with kind 2 and the note id as owner, a local relation is a
                    // deletion candidate when its uuid is missing from the reply's ids. For
                    // example, local a and b against reply b and c leaves a, which
                    // ModelFunctions.KIND_16 then filters before it is marked deleted.
                    Stream unmatchedNoteRelations = localRelations.stream().filter(new NotInListFilter(fileIdsFromResponse, 2));
                    List<FileEntity2> foreignFileIds2 = (List) unmatchedNoteRelations.filter(ModelFunctions.KIND_16::test)
                            .collect(Collectors.toList());

                    saveFiles(note2.getId(), newNoteFiles, 2);
                    new AttachmentRelationDao(context).markDeletedAll(new EntityList<>(foreignFileIds2));
                }
            }

            // itemsToDelete entries are turned into CaseEntity objects by CaseFunctions.KIND_12
            // and appended to finishedList, whose capacity covered only the fetched cases. A
            // single sync call therefore receives both sets.
            Collection entityList3ToDelete = (Collection) ((Stream) itemsToDelete.stream()).map(CaseFunctions.KIND_12::map).collect(new EntityList.EntityCollector<CaseEntity>());

            finishedList.addAll(entityList3ToDelete);

            caseStore.sync(finishedList);
            SyncHelper.setErrorCode(-1);
        }

        SyncHelper.setStatus(type, SyncStatus.DONE);
    }
}
