/*
 * Store for the groups table that reads rows as GroupEntity and lists them through findAll.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import collection.EntityList;
import app.common.GroupsTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.GroupEntity;
import query.CursorQuery;
import query.DraftQuery;

public final class RecordListLoader extends ModelStore {

    public RecordListLoader(Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return GroupsTable.contentUri;
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        return new GroupEntity(cursor);
    }


    @Override
    public final EntityList<GroupEntity> findAll(boolean z) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupsTable.contentUri);
        // When z is false only rows with deleted equal to "0" come back; when true the query has
        // no filter, so soft-deleted groups are included.
        return toList(queryCursor(z ? baseQuery.build() : new CursorQuery(baseQuery, "deleted").equalTo("0").build()));
    }
}
