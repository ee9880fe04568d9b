/*
 * Declares the tasks table's fourteen columns and its content URI under /tasks.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class TasksTable extends BaseTable {

    /**
     * Five columns use type code 3: date, opened, closed, reminderAfter and reminderBefore;
     * finished, companyTask, version and status use code 1, though status is code 2 in CasesTable
     * and FilesTable.
     */
    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("name", 2),
            ColumnDef.create("description", 2),
            ColumnDef.create("date", 3),
            ColumnDef.create("opened", 3),
            ColumnDef.create("closed", 3),
            ColumnDef.create("finished", 1),
            ColumnDef.create("companyTask", 1),
            ColumnDef.create("version", 1),
            ColumnDef.create("documentId", 2),
            ColumnDef.create("formId", 2),
            ColumnDef.create("draftImportId", 2),
            ColumnDef.create("status", 1),
            ColumnDef.create("reminderAfter", 3),
            ColumnDef.create("reminderBefore", 3)
    };

    public static final Uri contentUri = buildUri("tasks");
}
