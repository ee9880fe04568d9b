/*
 * Builds the CREATE VIEW statement and the content URI for expanded_notification in the static
 * initializer. Each notification gets the name and icon index of the form behind its document:
 * documentId links to document, and document.form_id links to form.
 */
package app.db.views;

import android.net.Uri;

import app.common.BaseTable;

public final class ExpandedNotificationView extends ViewSqlHelper {
    public static final String CREATE_VIEW_SQL;
    public static final Uri CONTENT_URI;

    static {
        final StringBuilder sql = new StringBuilder();
        sql.append("CREATE VIEW IF NOT EXISTS ").append("expanded_notification").append(" AS SELECT ");
        ColumnAppender.appendColumns("notifications", "_id", sql, ", ", "notifications",
                "unique_identifier", ", ", "notifications", "deleted", ", ");
        ColumnAppender.appendColumns("notifications", "date_last_updated", sql, ", ", "notifications", "name", ", ",
                "notifications", "description", ", ");
        ColumnAppender.appendColumns("notifications", "date", sql, ", ", "notifications", "companyNotifcation", ", ",
                "notifications", "version", ", ");
        ColumnAppender.appendColumns("notifications", "documentId", sql, ", ", "notifications", "userId", ", ",
                "notifications", "type", ", ");

        sql.append(ViewSqlHelper.selectColumnAs("form", "name", "form_name")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("form", "icon_index", "form_icon")).append(" FROM ");
        // LEFT JOINs keep a notification with no matching document or form, leaving form_name and
        // form_icon null.
        sql.append("notifications").append(" LEFT JOIN ").append("document").append(" ON ");
        // The trailing space is required because the next fragment begins with LEFT JOIN and has
        // no leading space.
        sql.append("notifications").append('.').append("documentId").append(" = ").append("document").append('.').append("unique_identifier").append(" ");
        sql.append("LEFT JOIN ").append("form").append(" ON ").append("document").append('.').append("form_id").append(" = ").append("form").append('.').append("unique_identifier");
        sql.append(";");

        CREATE_VIEW_SQL = sql.toString();
        CONTENT_URI = BaseTable.buildUri("expanded_notification");
    }
}
