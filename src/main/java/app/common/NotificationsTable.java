/*
 * Declares the notifications table's eight columns and content URI; date uses type code 3,
 * companyNotifcation and version use code 1, the rest code 2.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class NotificationsTable extends BaseTable {

    /**
     * Column names mix styles: companyNotifcation, userId and documentId are camelCase as written,
     * while CasesTable uses user_id.
     */
    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("name", 2),
            ColumnDef.create("description", 2),
            ColumnDef.create("date", 3),
            ColumnDef.create("companyNotifcation", 1),
            ColumnDef.create("version", 1),
            ColumnDef.create("userId", 2),
            ColumnDef.create("documentId", 2),
            ColumnDef.create("type", 2)
    };

    public static final Uri contentUri = buildUri("notifications");
}
