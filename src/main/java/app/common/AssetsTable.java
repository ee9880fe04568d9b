/*
 * Declares the assets table: a single assets_version column with type code 2, and its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class AssetsTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("assets_version", 2)
    };
    public static final Uri contentUri = buildUri("assets");
}
