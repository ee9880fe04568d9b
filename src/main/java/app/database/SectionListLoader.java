/*
 * Store for group member rows that reads them as GroupMemberEntity; findAll lists them with or
 * without soft-deleted ones.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import collection.EntityList;
import app.common.GroupMembersTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.GroupMemberEntity;
import query.CursorQuery;
import query.DraftQuery;

public final class SectionListLoader extends ModelStore {

    public SectionListLoader(Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return GroupMembersTable.contentUri;
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        return new GroupMemberEntity(cursor);
    }

    @Override
    public final EntityList<GroupMemberEntity> findAll(boolean z) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupMembersTable.contentUri);
        // When z is true the bare table query is built; when false, deleted = "0" is added, which
        // drops soft-deleted members.
        return toList(queryCursor(z ? baseQuery.build() : new CursorQuery(baseQuery, "deleted").equalTo("0").build()));
    }
}
