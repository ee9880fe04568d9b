/*
 * Syncs tasks with the server per date window. By default it uses the current, next and previous
 * month; otherwise it uses one window from the sync_from_date and sync_until_date arguments, read
 * as UTC. Each window carries the local task count and highest version in its date range, and
 * syncWindow passes both to the list request after running the item sync and task upload tasks.
 * Listed tasks are split into those fetched one by one and those built from listing metadata, then
 * diffed against stored tasks in the window. Fetch progress is reported as a percentage through
 * SyncHelper.setErrorCode.
 */
package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.stream.Stream;
import java.util.Collection;

import api.*;
import builder.QueryBuilder;
import collection.EntityList;
import app.common.TasksTable;
import db.criteria.BetweenCriteria;
import app.data.MatchPredicate;
import app.data.RelationPredicate;
import app.data.Repository;
import app.database.QueryBuilders;
import app.database.StatusLoader;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;
import app.model.TaskEntity;
import app.model.TaskMeta;
import retrofit2.Response;
import query.CursorQuery;
import query.DraftQuery;
import query.OrderedQuery;
import coroutines.CoroutineLauncher;
import app.sort.AscSortOrder;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import app.time.DateRangeUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

public final class TaskSync extends SyncTask
{
    public TaskSync(Context context)
    { super(context); }

    /**
     * Counts stored tasks whose date lies between the window bounds, reads the highest version
     * among them, and logs both.
     */
    public final TaskSyncWindow buildWindow(DateTime from, DateTime until) {
        TaskSyncWindow window = new TaskSyncWindow();
        Repository<TaskEntity> repository = new StatusLoader(context);
        window.from = from;
        window.until = until;
        DraftQuery baseQuery = QueryBuilders.newBaseQuery();
        Uri contentUri = TasksTable.contentUri;
        DraftQuery countQuery = baseQuery.forUri(contentUri);
        Cursor countCursor = repository.queryCursor(new CursorQuery(countQuery, "date").between(from.getMillis(), until.getMillis()).build());
        window.localCount = countCursor.getCount();
        countCursor.close();
        BaseDateTime windowFrom = window.from;
        BaseDateTime windowUntil = window.until;
        DraftQuery versionQuery = new QueryBuilder().select("MAX(version)").forUri(contentUri);
        window.localVersion = repository.readLong(repository.queryCursor(new CursorQuery(versionQuery, "date").between(windowFrom.getMillis(), windowUntil.getMillis()).build()));
        Log.d("SyncTasks",
                new StringBuilder("Syncing tasks from ").append(window.from).append(" until ").append(window.until)
                .toString());
        Log.d("SyncTasks", "localCount = " + window.localCount + ", localVersion = " + window.localVersion);
        return window;
    }

    public final void syncWindows() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException
    {
        DraftSyncRecord.SyncSection section = DraftSyncRecord.SyncSection.TASKS;
        SyncHelper.setStatus(section, SyncStatus.PROGRESS);
        BaseBundle args = arguments;
        int month = 0;
        // A custom window needs both bounds present and non-zero. Otherwise three monthly windows
        // are built, all before any sync begins.
        if (!(args != null && args.getLong("sync_from_date") != 0L && args.getLong("sync_until_date") != 0L)) {
            // Current month plus the next and the previous one
            ArrayList<TaskSyncWindow> windows = new ArrayList<>();
            DateTime now = new DateTime();
            windows.add(buildWindow(DateRangeUtils.startOfRange(now), DateRangeUtils.endOfRange(now)));
            int nextMonth = 0;
            // Each loop runs once: first a window one month after now, then one a month before.
            // The sync order is therefore current, next, previous.
            while (nextMonth < 1) {
                nextMonth++;
                DateTime next = now.plusMonths(nextMonth);
                windows.add(buildWindow(DateRangeUtils.startOfRange(next), DateRangeUtils.endOfRange(next)));
            }
            while (month < 1) {
                month++;
                DateTime previous = now.minusMonths(month);
                windows.add(buildWindow(DateRangeUtils.startOfRange(previous), DateRangeUtils.endOfRange(previous)));
            }
            for (TaskSyncWindow window : windows) {
                syncWindow(window);
            }
        } else {
            // Explicit bounds are taken as epoch milliseconds in UTC.
            DateTimeZone zone = DateTimeZone.UTC;
            syncWindow(buildWindow(new DateTime(arguments.getLong("sync_from_date"), zone),
                    new DateTime(arguments.getLong("sync_until_date"), zone)));
        }
        SyncHelper.setStatus(section, SyncStatus.DONE);
    }

    public final void syncWindow(TaskSyncWindow window) throws ResponseValidationException, InvalidAccountException,
            InvalidTokenException, InterruptedException {
        // Both tasks run before every window's request, so with default arguments each runs three
        // times.
        new SyncItemsTask(context).run();
        new UploadTasksTask(context).run();
        Api api = new Api(context);
        DateTime from = window.from;
        DateTime until = window.until;
        int localCount = window.localCount;
        long localVersion = window.localVersion;
        TaskListModel taskList = (TaskListModel) ((Response) CoroutineLauncher.runBlocking(cont -> new TasksCoroutine(api, from, until, localCount, localVersion).invokeSuspend(cont))).body();
        // A null body or a count of zero leaves the stored tasks in this window untouched and
        // skips the progress reset at the end.
        if (taskList != null && taskList.getCount() != 0) {
            Log.d("SyncTasks",
                    new StringBuilder("Got ").append(taskList.getCount()).append(" tasks from the server")
                    .toString());
            StatusLoader loader = new StatusLoader(context);
            EntityList serverMetas = taskList.getTaskMetaAsEntity();
            BaseDateTime windowFrom = window.from;
            BaseDateTime windowUntil = window.until;
            DraftQuery query = QueryBuilders.newBaseQuery().forUri(TasksTable.contentUri);
            BetweenCriteria<Long> dateRange = new CursorQuery(query, "date").between(windowFrom.getMillis(), windowUntil.getMillis());
            OrderedQuery orderedQuery = new OrderedQuery(dateRange, "date");
            EntityList localEntities = loader.toList(loader.queryCursor(new AscSortOrder(orderedQuery).build()));
            // Loads local tasks in the window sorted by date and reduces them to metadata for
            // comparison with the server list.
            EntityList localMetas = new EntityList<>(localEntities.ofKind(ModelFunctions.KIND_8));
            AbstractCollection metasToFetch = new EntityList<>();
            AbstractCollection remainingMetas = new EntityList<>();
            // Splits the server metadata with two predicates over the local metadata: one part is
            // fetched in full by uuid, and the other is converted from the listing.
            metasToFetch.addAll(serverMetas.filter(new RelationPredicate(localMetas, 2)));
            remainingMetas.addAll(serverMetas.filter(new MatchPredicate(localMetas, 6)));
            EntityList fetched = new EntityList<>(metasToFetch.size());
            int progress = 1;
            for (TaskMeta meta : (AbstractCollection<TaskMeta>) metasToFetch) {
                String id = meta.uuid;
                TaskModel model = (TaskModel) ((Response) CoroutineLauncher.runBlocking(cont -> new GetTaskCoroutine(api.getApiV2Service(), id).invokeSuspend(cont))).body();
                if (model == null) {
                    throw new ResponseValidationException(1);
                }
                // Reports the share of fetches done in whole percent, after each successful fetch.
                // With 3 to fetch it reports 33, 66, then 100. A null body throws before
                // reporting.
                SyncHelper.setErrorCode(progress * 100 / metasToFetch.size());
                progress++;
                fetched.add(new TaskEntity(model));
            }
            Stream chain = remainingMetas.stream();
            DraftFunctions taskFilter = DraftFunctions.KIND_17;
            Stream filtered = chain.map(taskFilter::map);
            EntityList.Collector collector = new EntityList.Collector<>();
            fetched.addAll((Collection) filtered.collect(collector));
            // Stores the combined list as a diff against the tasks stored in this window's date
            // range.
            loader.applyDiff(loader.diff(fetched, loader.queryByDateRange(true, window.from.getMillis(), window.until.getMillis())));
            // Resets the progress value to -1 once the window is stored.
            SyncHelper.setErrorCode(-1);
        }
    }

    /**
     * Holds per-window state: buildWindow fills the bounds, the local count and the highest
     * version, and syncWindow reads them.
     */
    public final class TaskSyncWindow
    {
        public DateTime from;
        public DateTime until;
        public int localCount;
        public long localVersion;
    }
}
