package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import collection.EntityList;
import app.common.NotificationsTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.NotificationEntity;
import query.CursorQuery;
import query.DraftQuery;

/**
 * Loads notification rows filtered by their date column.
 */
public final class DateRangeLoader extends ModelStore {

    public DateRangeLoader(Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return NotificationsTable.contentUri;
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        return new NotificationEntity(cursor);
    }

    /**
     * Returns rows whose date lies between startTime and endTime. Pass startTime first, in the
     * same units the date column stores.
     */
    public final EntityList<NotificationEntity> queryByDateRange(boolean includeDeleted, long startTime, long endTime) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(NotificationsTable.contentUri);

        return toList(queryCursor(new CursorQuery(baseQuery, "date").between(startTime, endTime).build()));
    }
}
