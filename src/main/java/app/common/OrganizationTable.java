/*
 * Declares the organization table's ten columns and URI: the five rights_ columns use type code 1,
 * while colors_uui, app_logo_uuid, app_manual_uuid, payment_plan_expired_after and org_type use
 * code 2.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class OrganizationTable extends BaseTable {

    public static ColumnDef[] tableColumns = {
            ColumnDef.create("colors_uui", 2),
            ColumnDef.create("app_logo_uuid", 2),
            ColumnDef.create("app_manual_uuid", 2),
            ColumnDef.create("rights_docx", 1),
            ColumnDef.create("payment_plan_expired_after", 2),
            ColumnDef.create("rights_draft_share", 1),
            ColumnDef.create("rights_tasks", 1),
            ColumnDef.create("rights_notifications", 1),
            ColumnDef.create("org_type", 2),
            ColumnDef.create("rights_cases", 1)
    };
    public static final Uri contentUri = buildUri("organization");
}
