/*
 * Declares the form_version table with form_uuid, html_edit and html_final, each type code 2, plus
 * its content URI.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class FormVersionTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("form_uuid", 2),
            ColumnDef.create("html_edit", 2),
            ColumnDef.create("html_final", 2)
    };
    public static final Uri contentUri = buildUri("form_version");
}
