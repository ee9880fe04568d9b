/*
 * Builds the CREATE VIEW statement and the content URI for expanded_draft once, in the static
 * initializer. Each draft is linked to its active form version by UUID and from there to its form.
 * The form's UUID, name and icon index are added under aliases that keep them apart from draft's
 * own unique_identifier and name.
 */
package app.db.views;

import android.net.Uri;

import app.common.BaseTable;

public final class ExpandedDraftView extends ViewSqlHelper {
    public static final String CREATE_VIEW_SQL;
    public static final Uri CONTENT_URI;

    static {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE VIEW IF NOT EXISTS ").append("expanded_draft").append(" AS SELECT ");
        ColumnAppender.appendColumns("draft", "_id", sql, ", ", "draft", "unique_identifier", ", ", "draft", "deleted", ", ");
        ColumnAppender.appendColumns("draft", "date_last_updated", sql, ", ", "draft", "date_created", ", ", "draft", "name", ", ");
        ColumnAppender.appendColumns("draft", "custom_name", sql, ", ", "draft", "output_picture_uuid", ", ", "draft", "custom_picture", ", ");
        ColumnAppender.appendColumns("draft", "active_form_version_uuid", sql, ", ", "draft", "json", ", ", "draft", "status", ", ");
        ColumnAppender.appendColumns("draft", "locked", sql, ", ", "draft", "shared", ", ", "draft", "taskid", ", ");

        sql.append(ViewSqlHelper.selectColumn("draft", "share")).append(", ");
        sql.append(ViewSqlHelper.selectColumn("draft", "share_message")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("form", "unique_identifier", "form_uuid")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("form", "name", "form_name")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("form", "icon_index", "form_icon")).append(" FROM ");
        // The joins are written out here because the ViewSqlHelper join methods always compare
        // against a cases column. As LEFT JOINs, they keep a draft with no matching version or
        // form, with its form columns null.
        sql.append("draft").append(" LEFT JOIN ").append("form_version").append(" ON ");
        sql.append("draft").append('.').append("active_form_version_uuid").append(" = ");
        sql.append("form_version").append('.').append("unique_identifier").append(" LEFT JOIN ");
        sql.append("form").append(" ON ").append("form_version").append('.').append("form_uuid");
        sql.append(" = ").append("form").append('.').append("unique_identifier").append(";");

        CREATE_VIEW_SQL = sql.toString();
        CONTENT_URI = BaseTable.buildUri("expanded_draft");
    }
}
