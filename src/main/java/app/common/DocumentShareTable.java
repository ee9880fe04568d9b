/*
 * Declares the document_share table: document_uuid, to_email and message with type code 2, as_pdf
 * and as_docx with code 1, and its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class DocumentShareTable extends BaseTable {
    public static ColumnDef[] tableColumns = {
            ColumnDef.create("document_uuid", 2),
            ColumnDef.create("to_email", 2),
            ColumnDef.create("message", 2),
            ColumnDef.create("as_pdf", 1),
            ColumnDef.create("as_docx", 1)
    };
    public static final Uri contentUri = buildUri("document_share");
}
