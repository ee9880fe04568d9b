/*
 * Builds the CREATE VIEW statement and the content URI for expanded_task in the static
 * initializer, adding to the listed task columns the name and icon index of the form whose
 * unique_identifier equals the task's formId.
 */
package app.db.views;

import android.net.Uri;

import app.common.BaseTable;

public final class ExpandedTaskView extends ViewSqlHelper {
    public static final String CREATE_VIEW_SQL;
    public static final Uri CONTENT_URI;

    static {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE VIEW IF NOT EXISTS ").append("expanded_task").append(" AS SELECT ");
        ColumnAppender.appendColumns("tasks", "_id", sql, ", ", "tasks", "unique_identifier", ", ", "tasks", "deleted", ", ");
        ColumnAppender.appendColumns("tasks", "date_last_updated", sql, ", ", "tasks", "name", ", ",
                "tasks", "description", ", ");
        ColumnAppender.appendColumns("tasks", "date", sql, ", ", "tasks", "opened", ", ",
                "tasks", "closed", ", ");
        ColumnAppender.appendColumns("tasks", "finished", sql, ", ", "tasks", "companyTask", ", ",
                "tasks", "version", ", ");
        ColumnAppender.appendColumns("tasks", "documentId", sql, ", ", "tasks", "formId", ", ",
                "tasks", "draftImportId", ", ");
        ColumnAppender.appendColumns("tasks", "status", sql, ", ", "tasks", "reminderAfter", ", ",
                "tasks", "reminderBefore", ", ");

        sql.append(ViewSqlHelper.selectColumnAs("form", "name", "form_name")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("form", "icon_index", "form_icon")).append(" FROM ");
        // As a LEFT JOIN, it keeps tasks with no matching form, with form_name and form_icon null;
        // the helper join methods are not used because they join from cases.
        sql.append("tasks").append(" LEFT JOIN ").append("form").append(" ON ");
        sql.append("tasks").append('.').append("formId").append(" = ").append("form").append('.').append("unique_identifier").append(';');

        CREATE_VIEW_SQL = sql.toString();
        CONTENT_URI = BaseTable.buildUri("expanded_task");
    }
}
