/*
 * Queries case rows in the CasesTable content URI as CaseEntity objects. Two methods count rows
 * with SELECT COUNT(version) and read the single integer result. One lists cases by changes_state,
 * and one collects distinct group ids by walking the cursor directly. Each query is built by
 * chaining criteria objects, where each one wraps the clause before it.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.CasesTable;
import app.data.ModelStore;
import app.data.Repository;
import app.model.CaseEntity;
import app.model.Entity;
import builder.QueryBuilder;
import clause.GroupedClause;
import clause.QueryClause;
import clause.WhereClause;
import collection.EntityList;
import db.criteria.IsOrLikeCriteria;
import db.criteria.NotCriteria;
import query.CursorQuery;
import query.DraftQuery;

import java.util.ArrayList;
import java.util.List;

public final class TaskDao extends ModelStore {

    public TaskDao(final Context context) {
        super(context);
    }

    /**
     * Count the number of non-closed cases assigned to the given assignee
     *
     * @param assigneeId id matched against assignee_id and user_id
     * @return The number of non-closed cases (cases whose status != closed) assigned to the assignee provided
     */
    public final int countAssignedOpenTasks(final String assigneeId) {
        final ModelStore repository = this;
        final DraftQuery rawQuery = new QueryBuilder().select("COUNT(version)").from(CasesTable.contentUri);
        final WhereClause whereClause = new WhereClause(rawQuery);
        // The criteria wrap one another in this order: assignee_id = assigneeId, a connective set
        // by QueryClause's second argument, user_id = assigneeId grouped in parentheses, another
        // connective, status != closed, and deleted = 0. COUNT(version) skips rows whose version
        // is NULL, and readInt returns the single count.
        final IsOrLikeCriteria isOrLikeCriteria = new CursorQuery(whereClause, "assignee_id").equalTo(assigneeId);
        final QueryClause andClause = new QueryClause(isOrLikeCriteria, 1);
        final IsOrLikeCriteria isOr2ndCriteria = new CursorQuery(andClause, "user_id").equalTo(assigneeId);
        final GroupedClause parenthesisedClause = new GroupedClause(isOr2ndCriteria);
        final QueryClause andNotClause = new QueryClause(parenthesisedClause, 0);
        final CursorQuery cursorQuery = new CursorQuery(andNotClause, "status");
        final QueryClause queryClause = new NotCriteria(cursorQuery).notEqualTo("closed").and();
        return repository.readInt(repository.queryCursor(new CursorQuery(queryClause, "deleted").equalTo("0").build()));
    }

    /**
     * @return The number of cases with status == closed
     */
    public final int countClosedTasks() {
        final ModelStore repository = this;
        final DraftQuery rawQuery = new QueryBuilder().select("COUNT(version)").from(CasesTable.contentUri);
        // The filter reads status = closed AND deleted = 0; as above, COUNT(version) ignores rows
        // whose version is NULL.
        final QueryClause queryClause = new CursorQuery(rawQuery, "status").equalTo("closed").and();
        return repository.readInt(repository.queryCursor(new CursorQuery(queryClause, "deleted").equalTo("0").build()));
    }

    /**
     * @return A list of cases whose changes_state value is not 2
     */
    public final EntityList<CaseEntity> listChangedTasks() {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(CasesTable.contentUri);
        // Unlike the two counts, this query has no deleted filter, so deleted cases with a
        // changes_state other than 2 are returned too.
        final CursorQuery cursorQuery = new CursorQuery(rawQuery, "changes_state");
        final String arg = String.valueOf(2);
        final Cursor cursor = repository.queryCursor(new NotCriteria(cursorQuery).notEqualTo(arg).build());
        return repository.toList(cursor);
    }

    /**
     * @return List of distinct non-null group IDs
     */
    public final List<String> listDistinctGroupIds() {
        final Repository repository = this;
        final List<String> groupIds = new ArrayList<>();
        // DISTINCT applies only to the selected group_id and runs after the deleted = 0 filter.
        final DraftQuery rawQuery = new QueryBuilder()
                .select("DISTINCT group_id")
                .from(CasesTable.contentUri);

        final CursorQuery cursor = new CursorQuery(rawQuery, "deleted");
        final Cursor cursor2 = repository.queryCursor(cursor.equalTo("0").build());
        try {
            final Cursor it = cursor2;
            // Column 0 is group_id, the only selected column. NULL ids are skipped, so the list
            // holds each non-null id once, in cursor order, and is empty when no row matches.
            while (it.moveToNext()) {
                if (!it.isNull(0)) {
                    groupIds.add(it.getString(0));
                }
            }
        } catch (Throwable th) {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        cursor2.close();
        return groupIds;
    }

    @Override
    public final Uri getContentUri() {
        return CasesTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new CaseEntity(cursor);
    }
}
