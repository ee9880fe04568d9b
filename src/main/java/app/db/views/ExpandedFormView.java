/*
 * Builds the CREATE VIEW statement and the content URI for expanded_form once, in the static
 * initializer, giving one row per form with its own columns plus a computed draft_count.
 */
package app.db.views;

import android.net.Uri;

import app.common.BaseTable;

public final class ExpandedFormView extends ViewSqlHelper {
    public static final String CREATE_VIEW_SQL;
    public static final Uri CONTENT_URI;

    static {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE VIEW IF NOT EXISTS ").append("expanded_form").append(" AS SELECT ");
        ColumnAppender.appendColumns("form", "_id", sql, ", ", "form", "unique_identifier", ", ", "form", "deleted", ", ");
        ColumnAppender.appendColumns("form", "date_last_updated", sql, ", ", "form", "name", ", ",
                "form", "active_form_version_uuid", ", ");
        ColumnAppender.appendColumns("form", "icon_index", sql, ", ", "form", "has_title_page", ", ",
                "form", "output_picture_uuid", ", ");
        ColumnAppender.appendColumns("form", "demo", sql, ", ", "form", "new", ", ",
                "form", "read_only", ", ");

        sql.append(ViewSqlHelper.selectColumn("form", "hidden")).append(", ");
        // Correlated subquery: for each outer form row, it counts drafts that are not deleted,
        // have a null share and a status other than 4, and whose active form version belongs to
        // that form. The comma between draft and form_version acts as an inner join restricted by
        // the WHERE clause, and a form with no such drafts gets 0.
        sql.append("(SELECT COUNT(*) FROM ").append("draft").append(", ").append("form_version").append(" ");
        sql.append("WHERE ").append("draft").append('.').append("deleted").append(" = 0 AND ");
        sql.append("draft").append('.').append("share").append(" IS NULL AND ");
        sql.append("draft").append('.').append("status").append(" != ").append(4).append(" AND ");
        sql.append("draft").append('.').append("active_form_version_uuid").append(" = ");
        sql.append("form_version").append('.').append("unique_identifier").append(" AND ");
        sql.append("form_version").append('.').append("form_uuid").append(" = ");
        sql.append("form").append('.').append("unique_identifier").append(") AS ").append("draft_count").append(' ');
        sql.append("FROM ").append("form").append(';');

        CREATE_VIEW_SQL = sql.toString();
        CONTENT_URI = BaseTable.buildUri("expanded_form");
    }
}
