/*
 * Store for rows of the notifications table, read back as NotificationEntity, with one extra query
 * that filters them by their date column between two times.
 */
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
import db.part.QueryPart;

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
     * Parts are chained on one query: the base query on the table, then deleted = "0" joined by
     * and() when includeDeleted is false, then date between startTime and endTime.
     */
    public final EntityList<NotificationEntity> queryByDateRange(boolean includeDeleted, long startTime, long endTime) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(NotificationsTable.contentUri);
        // Soft-deleted rows are left out unless includeDeleted is set, as in findAll.
        QueryPart scope = includeDeleted ? baseQuery : new CursorQuery(baseQuery, "deleted").equalTo("0").and();

        // Matching rows are turned into NotificationEntity objects by fromCursor.
        return toList(queryCursor(new CursorQuery(scope, "date").between(startTime, endTime).build()));
    }
}
