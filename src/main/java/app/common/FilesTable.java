/*
 * Declares the files table with name, extension and status, all type code 2, and its content URI
 * under /files.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class FilesTable extends BaseTable {

    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("name", 2),
            ColumnDef.create("extension", 2),
            ColumnDef.create("status", 2)
    };
    public static final Uri contentUri = buildUri("files");
}
