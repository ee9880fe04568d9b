/*
 * Uploads locally changed cases, then each case's unsynced notes. For every case from
 * listChangedTasks it updates progress, skips cases that are not editable, copies the fields into
 * a CaseModel and saves it. When the save succeeds, the case is marked changesState 3, and each
 * note that is not deleted and not synced is uploaded and flagged synced on success. Note flags
 * are written one by one as they succeed, but case states are written together by updateAll after
 * the loop.
 */
package app.sync2;

import android.content.Context;
import android.util.Log;

import api.*;

import clause.QueryClause;

import app.common.BrataTraTable;

import app.data.Repository;
import app.database.CaseDao;
import app.database.QueryBuilders;
import app.database.TaskDao;
import app.model.CaseEntity;
import app.model.CaseNoteEntity;
import retrofit2.Response;
import app.sync.SyncTask;
import app.sync.state.SyncHelper;

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

import collection.EntityList;
import coroutines.CoroutineLauncher;
import query.CursorQuery;
import query.DraftQuery;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class UploadCasesTask extends SyncTask {

    public UploadCasesTask(Context context) {
        super(context);
    }
    public void run() throws ResponseValidationException, IOException, InterruptedException {
        Api api = new Api(context);
        TaskDao taskRepository = new TaskDao(context);

        // All changed cases are loaded up front; the same list is written back at the end.
        EntityList<CaseEntity> tasks = taskRepository.listChangedTasks();

        int index = 1;

        for (CaseEntity taskEntity : tasks) {

            // Progress percent is computed before the skip check, so skipped cases still advance
            // it. index starts at 1, so the last case gives 100; with 3 cases the values are 33,
            // 66 and 100 by integer division.
            SyncHelper.setErrorCode(index++ * 100 / tasks.size());

            if (!taskEntity.isEditable()) {
                // Sanity check: skip cases that may not be uploaded
                Log.w("UploadCases", "Trying to upload non-uploadable case");
                continue;
            }

            CaseModel caseModel = new CaseModel();
            caseModel.setId(taskEntity.uuid);
            caseModel.setVersion(taskEntity.version);
            caseModel.setGroupId(taskEntity.groupId);
            caseModel.setAssigneeId(taskEntity.assigneeId);
            caseModel.setReporterId(taskEntity.reporterId);
            caseModel.setName(taskEntity.name);
            caseModel.setDescription(taskEntity.description);
            DateTime created = taskEntity.created;
            // Joda's toString gives ISO-8601 text, and withZone only changes the zone it is shown
            // in, not the instant. A null date stays null; the same holds for closed and deadline
            // below.
            caseModel.setCreated(created == null ? null : created.withZone(DateTimeZone.UTC).toString());
            DateTime closed = taskEntity.closed;
            caseModel.setClosed(closed == null ? null : closed.withZone(DateTimeZone.UTC).toString());
            DateTime deadline = taskEntity.deadline;
            caseModel.setDeadline(deadline == null ? null : deadline.withZone(DateTimeZone.UTC).toString());
            caseModel.setOrganizationCase(taskEntity.organisationCase);
            caseModel.setStatus(taskEntity.status.value);
            caseModel.setPriority(taskEntity.priority.value);
            caseModel.setOriginDocumentId(taskEntity.originDocumentId);
            caseModel.setUserId(taskEntity.userId);
            caseModel.setHasDocumentSnippet(taskEntity.hasDocumentSnippet);


            Response caseResponse = (Response) CoroutineLauncher.runBlocking(cont -> SaveCaseCoroutineKt.saveCase(api, caseModel, cont));
            if (caseResponse.isSuccessful()) {
                // The new state is held only in memory until updateAll. An exception in a later
                // iteration leaves every case's state unsaved, while already-synced notes keep
                // their saved flag.
                taskEntity.changesState = 3;

                String caseId =  taskEntity.uuid;

                Repository<CaseNoteEntity> caseDao = new CaseDao(context);

                // unsynced, not deleted notes of this case
                DraftQuery notesQuery = QueryBuilders.newBaseQuery().from(BrataTraTable.contentUri);
                QueryClause notDeleted = new CursorQuery(notesQuery, "deleted").equalTo("0").and();
                QueryClause ofCase = new CursorQuery(notDeleted, "case_uuid").equalTo(caseId).and();
                // Notes are looked up only after the case save succeeds, so notes of a failed case
                // wait for a later run.
                for (CaseNoteEntity item : caseDao.toList(caseDao.queryCursor(new CursorQuery(ofCase, "is_synced").equalTo("0").build()))) {
                    CaseNoteRequestModel caseNoteRequestModel = new CaseNoteRequestModel(item);

                    Response caseNoteResponse = (Response) CoroutineLauncher.runBlocking(cont -> SaveCaseNoteCoroutineKt.saveCaseNote(api, caseNoteRequestModel, cont));
                    if (caseNoteResponse.isSuccessful()) {
                        item.synced = true;
                        // Each note is saved right away; a note that fails keeps is_synced 0 and
                        // matches this query again next time.
                        caseDao.updateEntity(item);
                    }
                }

            }
        }

        // One write for all cases, including skipped and failed ones, whose fields are unchanged.
        taskRepository.updateAll(tasks);
        // Progress is set to -1 only when the loop finished without an exception.
        SyncHelper.setErrorCode(-1);
    }
}
