/*
 * Declares the form table and its URI; name, active_form_version_uuid and output_picture_uuid use
 * type code 2, and the six columns icon_index through hidden use code 1.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class FormTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("name", 2),
            ColumnDef.create("active_form_version_uuid", 2),
            ColumnDef.create("icon_index", 1),
            ColumnDef.create("has_title_page", 1),
            ColumnDef.create("output_picture_uuid", 2),
            ColumnDef.create("demo", 1),
            ColumnDef.create("new", 1),
            ColumnDef.create("read_only", 1),
            ColumnDef.create("hidden", 1)
    };
    public static final Uri contentUri = buildUri("form");
}
