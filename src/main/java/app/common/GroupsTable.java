/*
 * Declares the groups table with version and rights_add_case at type code 1, name at code 2, and
 * its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class GroupsTable extends BaseTable {

    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("version", 1),
            ColumnDef.create("name", 2),
            ColumnDef.create("rights_add_case", 1)
    };
    public static final Uri contentUri = buildUri("groups");
}
