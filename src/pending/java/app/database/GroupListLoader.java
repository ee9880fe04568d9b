package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import app.collection.EntityList;
import app.common.GroupRelationsTable;
import app.data.ModelStore;
import app.dispatch.DraftFunctions;
import app.model.Entity;
import app.model.GroupMemberLinkEntity;
import app.query.CursorQuery;
import app.query.DraftQuery;
import lh.a0_2;
import lh.e0_2;
import lh.e_2;
import lh.g0_2;
import lh.g_2;

/**
 * Loads rows from the group relations table.
 */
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
     * DraftFunctions.KIND_5 and collected into the list passed to deleteByIds.
     */
    public final void deleteGroupItems(String str) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupRelationsTable.contentUri);
        e0_2 stream = g0_2.a(toList(queryCursor(new CursorQuery(baseQuery, "group_id").equalTo(str).build())));
        DraftFunctions mapper = DraftFunctions.KIND_5;
        e0_2 mapped = ((a0_2) stream).j(mapper);
        e_2 collector = g_2.a();
        List list = (List) ((a0_2) mapped).g(collector);
        // A null or empty result skips the delete call entirely.
        if (list != null && list.size() != 0) {
            deleteByIds(list);
        }
    }

    @Override
    public final EntityList<GroupMemberLinkEntity> findAll(boolean z) {
        DraftQuery baseQuery = QueryBuilders.newBaseQuery().from(GroupRelationsTable.contentUri);
        return toList(queryCursor(z ? baseQuery.build() : new CursorQuery(baseQuery, "deleted").equalTo("0").build()));
    }
}
