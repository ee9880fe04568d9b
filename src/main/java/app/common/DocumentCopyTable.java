/*
 * Declares the document_copy table, pairing a draft_uuid with a document_uuid, both type code 2,
 * plus its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class DocumentCopyTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("draft_uuid", 2),
            ColumnDef.create("document_uuid", 2)
    };
    public static final Uri contentUri = buildUri("document_copy");
}
