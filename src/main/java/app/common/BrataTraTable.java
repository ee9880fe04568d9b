/*
 * Declares the case_notes table behind BrataTraTable: five columns, with is_synced at type code 1
 * and created at code 3, and its content URI from buildUri.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class BrataTraTable extends BaseTable {

    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("case_uuid", 2),
            ColumnDef.create("created", 3),
            ColumnDef.create("description", 2),
            ColumnDef.create("is_synced", 1),
            ColumnDef.create("user_id", 2)
    };

    public static final Uri contentUri = buildUri("case_notes");
}
