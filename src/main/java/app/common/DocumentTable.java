/*
 * Declares the document table's eight columns and its content URI; last_accessed and shared use
 * type code 2, while download_required and client_state use code 1.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class DocumentTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("last_accessed", 2),
            ColumnDef.create("name", 2),
            ColumnDef.create("form_name", 2),
            ColumnDef.create("pdf_unique_identifier", 2),
            ColumnDef.create("form_id", 2),
            ColumnDef.create("shared", 2),
            ColumnDef.create("download_required", 1),
            ColumnDef.create("client_state", 1)
    };
    public static final Uri contentUri = buildUri("document");
}
