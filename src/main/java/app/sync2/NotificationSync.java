/*
 * Syncs notifications with the server one date window at a time. By default it uses the current
 * and the previous month; otherwise it uses a single window built from the sync_from_date and
 * sync_until_date arguments. buildWindow reads the local row count and highest version inside a
 * window, and syncWindow sends both with the window bounds in the list request. Server entries are
 * then split: some are fetched one by one, and the rest are converted from their listing metadata.
 * The combined list is diffed against the stored rows in that window and applied.
 */
package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;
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
import app.common.NotificationsTable;
import db.criteria.BetweenCriteria;
import app.data.ContainsPredicate;
import app.data.MatchPredicate;
import app.data.Repository;
import app.database.DateRangeLoader;
import app.database.QueryBuilders;
import app.dispatch.CaseFunctions;
import app.dispatch.ModelFunctions;
import app.model.NotificationEntity;
import app.model.NotificationMeta;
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
import org.joda.time.base.BaseDateTime;

public final class NotificationSync extends SyncTask
{
    public NotificationSync(Context context)
    { super(context); }

    /**
     * Both queries filter the date column between the window bounds in milliseconds, so localCount
     * and localVersion cover only rows inside the window.
     */
    public final NotificationSyncWindow buildWindow(DateTime from, DateTime until) {
        NotificationSyncWindow window = new NotificationSyncWindow();
        Repository<NotificationEntity> repository = new DateRangeLoader(context);
        window.from = from;
        window.until = until;
        DraftQuery baseQuery = QueryBuilders.newBaseQuery();
        Uri contentUri = NotificationsTable.contentUri;
        DraftQuery countQuery = baseQuery.forUri(contentUri);
        Cursor countCursor = repository.queryCursor(new CursorQuery(countQuery, "date").between(from.getMillis(), until.getMillis()).build());
        try {
            // The count is the number of cursor rows. The finally block closes the cursor even if
            // counting throws.
            window.localCount = countCursor.getCount();
        } finally {
            countCursor.close();
        }
        BaseDateTime windowFrom = window.from;
        BaseDateTime windowUntil = window.until;
        // Selects MAX(version) over the same date range, and readLong reads that value from the
        // resulting cursor.
        DraftQuery versionQuery = new QueryBuilder().select("MAX(version)").forUri(contentUri);
        window.localVersion = repository.readLong(repository.queryCursor(new CursorQuery(versionQuery, "date").between(windowFrom.getMillis(), windowUntil.getMillis()).build()));
        Log.d("SyncNotifications",
                new StringBuilder("Syncing notifications from ").append(window.from).append(" until ")
                .append(window.until).toString());
        Log.d("SyncNotifications", "localCount = " + window.localCount + ", localVersion = " + window.localVersion);
        return window;
    }

    public final void syncWindows() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException
    {
        DraftSyncRecord.SyncSection section = DraftSyncRecord.SyncSection.NOTIFICATIONS;
        SyncHelper.setStatus(section, SyncStatus.PROGRESS);
        BaseBundle args = arguments;
        int month = 0;
        // Custom bounds apply only when both are present and non-zero. Bundle getLong gives 0 for
        // a missing key, so a single bound or a bound of 0 falls back to the monthly windows.
        if (!(args != null && args.getLong("sync_from_date") != 0L && args.getLong("sync_until_date") != 0L)) {
            // Current month plus the previous one
            ArrayList<NotificationSyncWindow> windows = new ArrayList<>();
            DateTime now = new DateTime();
            windows.add(buildWindow(DateRangeUtils.startOfRange(now), DateRangeUtils.endOfRange(now)));
            // Runs once and adds the window for one month before now. Every window is built, with
            // its local count and version, before any window is synced.
            while (month < 1) {
                month++;
                DateTime previous = now.minusMonths(month);
                windows.add(buildWindow(DateRangeUtils.startOfRange(previous), DateRangeUtils.endOfRange(previous)));
            }
            for (NotificationSyncWindow window : windows) {
                syncWindow(window);
            }
        } else {
            // Explicit bounds are read as epoch milliseconds in the default time zone.
            syncWindow(buildWindow(new DateTime(arguments.getLong("sync_from_date")), new DateTime(arguments.getLong("sync_until_date"))));
        }
        SyncHelper.setStatus(section, SyncStatus.DONE);
    }

    public final void syncWindow(NotificationSyncWindow window) throws ResponseValidationException, InvalidAccountException,
            InvalidTokenException, InterruptedException {
        // Runs before every window's request, so with default arguments it runs twice.
        new DeleteItemsTask(context, 17, 1).run();
        Api api = new Api(context);
        DateTime from = window.from;
        DateTime until = window.until;
        int localCount = window.localCount;
        long localVersion = window.localVersion;
        // Blocks until the list request completes. A null body skips the local update for this
        // window entirely.
        NotificationListModel notificationList = (NotificationListModel) ((Response) CoroutineLauncher.runBlocking(cont -> new GetNotificationsCoroutine(api.getApiV2Service(), from, until, localCount, localVersion).invokeSuspend(cont))).body();
        if (notificationList != null) {
            Log.d("SyncNotifications",
                    new StringBuilder("Got ").append(notificationList.getCount())
                    .append(" notifications from the server").toString());
            DateRangeLoader loader = new DateRangeLoader(context);
            EntityList serverMetas = notificationList.getNotificationMetaAsEntity();
            BaseDateTime windowFrom = window.from;
            BaseDateTime windowUntil = window.until;
            DraftQuery query = QueryBuilders.newBaseQuery().forUri(NotificationsTable.contentUri);
            BetweenCriteria<Long> dateRange = new CursorQuery(query, "date").between(windowFrom.getMillis(), windowUntil.getMillis());
            OrderedQuery orderedQuery = new OrderedQuery(dateRange, "date");
            // Loads local notifications in the window sorted by date and reduces them to their
            // metadata for comparison with the server list.
            EntityList localEntities = loader.toList(loader.queryCursor(new AscSortOrder(orderedQuery).build()));
            EntityList localMetas = new EntityList<>(localEntities.ofKind(CaseFunctions.KIND_8));
            AbstractCollection metasToFetch = new EntityList<>();
            AbstractCollection remainingMetas = new EntityList<>();
            // Splits the server metadata with two predicates over the local metadata: one part is
            // fetched in full by uuid, and the other is converted without a request.
            metasToFetch.addAll(serverMetas.filter(new MatchPredicate(localMetas, 4)));
            remainingMetas.addAll(serverMetas.filter(new ContainsPredicate(localMetas, 4)));
            EntityList fetched = new EntityList<>(metasToFetch.size());
            for (NotificationMeta meta : (AbstractCollection<NotificationMeta>) metasToFetch) {
                String id = meta.uuid;
                // Sends one blocking request per notification. A null body aborts the window with
                // ResponseValidationException before anything is stored.
                NotificationModel model = (NotificationModel) ((Response) CoroutineLauncher.runBlocking(cont -> new GetNotificationCoroutine(api.getApiV2Service(), id).invokeSuspend(cont))).body();
                if (model == null) {
                    throw new ResponseValidationException(1);
                }
                fetched.add(new NotificationEntity(model));
            }
            Stream chain = remainingMetas.stream();
            ModelFunctions notificationFilter = ModelFunctions.KIND_21;
            Stream filtered = chain.map(notificationFilter::map);
            EntityList.Collector collector = new EntityList.Collector<>();
            fetched.addAll((Collection) filtered.collect(collector));
            // The diff compares the combined list with the stored rows in this window's date
            // range, so only that range is affected.
            loader.applyDiff(loader.diff(fetched, loader.queryByDateRange(true, window.from.getMillis(), window.until.getMillis())));
        }
    }

    /**
     * Holds per-window state: buildWindow fills the bounds, the local row count and the highest
     * local version, and syncWindow reads them.
     */
    public final class NotificationSyncWindow
    {
        public DateTime from;
        public DateTime until;
        public int localCount;
        public long localVersion;
    }
}
