/*
 * Store for group relation rows, read as GroupMemberLinkEntity. It can list the rows with or
 * without soft-deleted ones and can delete every relation of one group.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.stream.Collectors;

import collection.EntityList;
import app.common.GroupRelationsTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.GroupMemberLinkEntity;
import query.CursorQuery;
import query.DraftQuery;

public final class GroupListLoader extends ModelStore {

    public GroupListLoader(Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return GroupRelationsTable.contentUri;
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        return new GroupMemberLinkEntity(cursor);
    }

    /**
     * Deletes the relation rows whose group_id equals str. The matches are mapped with
     * to their uuid and collected into the list passed to deleteByIds.
     */
    public final void deleteGroupItems(String str) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupRelationsTable.contentUri);
        // The matching rows are read first, because deleteByIds is given uuids rather than the
        // group id.
        EntityList<GroupMemberLinkEntity> links = toList(queryCursor(new CursorQuery(baseQuery, "group_id").equalTo(str).build()));
        List list = links.stream().map(link -> link.uuid).collect(Collectors.toList());
        // When no rows match, deleteByIds is not called.
        if (list != null && list.size() != 0) {
            deleteByIds(list);
        }
    }

    @Override
    public final EntityList<GroupMemberLinkEntity> findAll(boolean z) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupRelationsTable.contentUri);
        // When z is true every row is returned; when false, only rows whose deleted column is "0".
        return toList(queryCursor(z ? baseQuery.build() : new CursorQuery(baseQuery, "deleted").equalTo("0").build()));
    }
}
