/*
 * Declares the last_updated table, holding a single setup_done column of type code 1, and its
 * content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class LastUpdatedTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("setup_done", 1)
    };
    public static final Uri contentUri = buildUri("last_updated");
}
