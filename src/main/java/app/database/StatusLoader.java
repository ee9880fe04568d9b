/*
 * Typed store for the tasks table that builds TaskEntity objects from cursors and offers two
 * filtered lists: one by status values and one by a date range, with soft-deleted rows optional.
 * Both queries start from a fresh base query on the tasks URI and pass the result through
 * queryCursor and toList.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import collection.EntityList;
import app.common.TasksTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.TaskEntity;
import query.CursorQuery;
import query.DraftQuery;
import clause.QueryClause;
import db.condition.Condition;
import db.part.QueryPart;

public final class StatusLoader extends ModelStore<TaskEntity> {

    public StatusLoader(Context context) {
        super(context);
    }


    @Override
    public final TaskEntity fromCursor(Cursor cursor) {
        return new TaskEntity(cursor);
    }

    @Override
    public final Uri getContentUri() {
        return TasksTable.contentUri;
    }

    public final EntityList<TaskEntity> queryUnsynced() {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(TasksTable.contentUri);

        // Status is compared as text, so the ints 1 and 0 become "1" and "0" through
        // String.valueOf.
        Condition condition = new CursorQuery(baseQuery, "status")
                .equalTo(String.valueOf(1));

        // The status = "1" condition is wrapped in a QueryClause with argument 1, and the status =
        // "0" condition is chained after it in the same query.
        QueryClause clause = new QueryClause(condition, 1);

        return toList(queryCursor(new CursorQuery(clause, "status")
                .equalTo(String.valueOf(0))
                .build()));
    }

    public final EntityList<TaskEntity> queryByDateRange(boolean includeDeleted, long startTime, long endTime) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(TasksTable.contentUri);
        // Soft-deleted rows are left out unless includeDeleted is set, as in findAll.
        QueryPart scope = includeDeleted ? baseQuery : new CursorQuery(baseQuery, "deleted").equalTo("0").and();

        // Rows whose date lies between startTime and endTime, with the bounds as between() defines
        // them, come back as TaskEntity objects.
        return toList(queryCursor(new CursorQuery(scope, "date")
                .between(startTime, endTime)
                .build()));
    }
}
