/*
 * Declares the cases table's seventeen columns and its content URI under /cases.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class CasesTable extends BaseTable  {

    /**
     * Type codes vary here: created, closed and deadline use code 3, like date in TasksTable,
     * while status is code 2 here but code 1 in TasksTable and DraftTable.
     */
    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("version", 1),
            ColumnDef.create("group_id", 2),
            ColumnDef.create("assignee_id", 2),
            ColumnDef.create("reporter_id", 2),
            ColumnDef.create("name", 2),
            ColumnDef.create("description", 2),
            ColumnDef.create("created", 3),
            ColumnDef.create("number", 1),
            ColumnDef.create("closed", 3),
            ColumnDef.create("deadline", 3),
            ColumnDef.create("is_organisation_case", 1),
            ColumnDef.create("status", 2),
            ColumnDef.create("priority", 1),
            ColumnDef.create("changes_state", 1),
            ColumnDef.create("origin_document_id", 2),
            ColumnDef.create("user_id", 2),
            ColumnDef.create("has_document_snippet", 1)
    };

    public static final Uri contentUri = buildUri("cases");
}
