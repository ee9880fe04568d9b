package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class FileRelationsTable extends BaseTable {

    /**
     * file_id and relation_id use code 2. is_synced uses code 1, as in BrataTraTable.
     */
    public static ColumnDef[] tableColumns = {
            ColumnDef.create("file_id", 2),
            ColumnDef.create("relation_id", 2),
            ColumnDef.create("source", 2),
            ColumnDef.create("category", 2),
            ColumnDef.create("is_synced", 1)
    };
    public static final Uri contentUri = buildUri("file_relations");
}
