/*
 * Declares the user table and its URI; form_rights is the only column with type code 1, and
 * last_login uses code 2 rather than the code 3 of CasesTable's created.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class UserTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("name_first", 2),
            ColumnDef.create("name_last", 2),
            ColumnDef.create("name_full", 2),
            ColumnDef.create("email", 2),
            ColumnDef.create("mobile", 2),
            ColumnDef.create("picture_uuid", 2),
            ColumnDef.create("form_rights", 1),
            ColumnDef.create("last_login", 2)
    };
    public static final Uri contentUri = buildUri("user");
}
