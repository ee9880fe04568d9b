/*
 * Declares the draft table's thirteen columns and its content URI under /draft.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class DraftTable extends BaseTable {

    /**
     * Only status and locked use type code 1; all the rest, including date_created and json, use
     * code 2, so dates here do not share code 3 with CasesTable's created.
     */
    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("date_created", 2),
            ColumnDef.create("name", 2),
            ColumnDef.create("custom_name", 2),
            ColumnDef.create("output_picture_uuid", 2),
            ColumnDef.create("custom_picture", 2),
            ColumnDef.create("active_form_version_uuid", 2),
            ColumnDef.create("json", 2),
            ColumnDef.create("status", 1),
            ColumnDef.create("locked", 1),
            ColumnDef.create("shared", 2),
            ColumnDef.create("taskid", 2),
            ColumnDef.create("share", 2),
            ColumnDef.create("share_message", 2)
    };
    public static final Uri contentUri = buildUri("draft");
}
