/*
 * Declares the group_relations table, with group_id and group_member_id at type code 2 beside a
 * version column at code 1, and its URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class GroupRelationsTable extends BaseTable {

    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("version", 1),
            ColumnDef.create("group_id", 2),
            ColumnDef.create("group_member_id", 2)
    };
    public static final Uri contentUri = buildUri("group_relations");
}
