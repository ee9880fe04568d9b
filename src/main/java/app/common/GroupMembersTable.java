/*
 * Declares the group_members table: version with type code 1, initials, name and email with code
 * 2, and its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class GroupMembersTable extends BaseTable {

    public static final ColumnDef[] tableColumns = {
            ColumnDef.create("version", 1),
            ColumnDef.create("initials", 2),
            ColumnDef.create("name", 2),
            ColumnDef.create("email", 2)
    };
    public static final Uri contentUri = buildUri("group_members");
}
