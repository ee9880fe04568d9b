/*
 * Uploads the tasks that StatusLoader returns as unsynced. For each one it updates progress, skips
 * deleted tasks, copies the fields into a TaskModel, and saves it through saveTask. Successful
 * tasks get status 3 in memory. All tasks are written back together by updateAll after the loop,
 * and then progress is reset to -1.
 */
package app.sync2;

import android.content.Context;
import android.util.Log;

import api.*;

import app.database.StatusLoader;
import app.model.TaskEntity;
import retrofit2.Response;
import app.sync.SyncTask;
import app.sync.state.SyncHelper;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import collection.EntityList;
import coroutines.CoroutineLauncher;

public final class UploadTasksTask extends SyncTask {

    public UploadTasksTask(Context context) {
        super(context);
    }
    public void run() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException {
        Api api = new Api(context);
        StatusLoader taskRepository = new StatusLoader(context);

        EntityList<TaskEntity> tasks = taskRepository.queryUnsynced();

        int index = 1;

        for (TaskEntity taskEntity : tasks) {

            // index starts at 1, so the last task reports 100; with 5 tasks the values are 20, 40,
            // 60, 80 and 100.
            SyncHelper.setErrorCode(index++ * 100 / tasks.size());

            // Deleted tasks are not sent, and their status is left unchanged.
            if (taskEntity.deleted) {
                // Sanity check: never upload a deleted task
                Log.w("UploadTasks", "Trying to upload non-uploadable task");
                continue;
            }

            TaskModel taskModel = new TaskModel();
            taskModel.setId(taskEntity.uuid);
            // The version is lastUpdated in epoch milliseconds, so lastUpdated must be set on
            // every task that is sent.
            taskModel.setVersion(taskEntity.lastUpdated.getMillis());
            taskModel.setName(taskEntity.name);
            taskModel.setDescription(taskEntity.description);
            taskModel.setDate(taskEntity.dueDate);
            taskModel.setOpened(taskEntity.openedDate);
            taskModel.setClosed(taskEntity.closedDate);
            // finished is set only when present. The other dates are passed even when null.
            if (taskEntity.finishedDate != null) {
                taskModel.setFinished(taskEntity.finishedDate);
            }
            taskModel.setOrganizationTask(taskEntity.companyTask);
            taskModel.setDocumentId(taskEntity.documentId);
            taskModel.setFormId(taskEntity.formId);
            taskModel.setDraftImport(taskEntity.draftImportId);
            taskModel.setReminderAfter(taskEntity.reminderAfter);
            taskModel.setReminderBefore(taskEntity.reminderBefore);

            Response taskResponse =  (Response) CoroutineLauncher.runBlocking(cont -> SaveTaskCoroutineKt.saveTask(api, taskModel, cont));
            if (taskResponse.isSuccessful()) {
               // Only HTTP 2xx responses mark the task. Failed tasks keep their status and are
               // returned again as unsynced.
               taskEntity.status = 3;
            }
        }

        // One write for the whole list. An exception in an earlier iteration skips it, so no
        // status change from this run is saved.
        taskRepository.updateAll(tasks);
        SyncHelper.setErrorCode(-1);
    }
}
