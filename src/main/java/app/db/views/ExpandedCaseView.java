/*
 * Builds the CREATE VIEW statement and the content URI for expanded_case once, in the static
 * initializer. The view selects each listed cases column under its own name, then adds the related
 * group's name, the names of the assignee and user group members, the reporter's full name and the
 * origin document's name. Every join is a LEFT JOIN from cases, so a case with no match still
 * appears, with those extra columns null.
 */
package app.db.views;

import android.net.Uri;

import app.common.BaseTable;

public final class ExpandedCaseView extends ViewSqlHelper {
    public static final String CREATE_VIEW_SQL;
    public static final Uri CONTENT_URI;

    static {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE VIEW IF NOT EXISTS ").append("expanded_case").append(" AS SELECT ");
        // appendColumns leaves a comma after every column, so the SELECT list is closed by the
        // separately appended document name, which is followed by FROM.
        ColumnAppender.appendColumns("cases", "_id", sql, ", ", "cases", "unique_identifier", ", ", "cases", "deleted", ", ");
        ColumnAppender.appendColumns("cases", "date_last_updated", sql, ", ", "cases", "version", ", ", "cases", "group_id", ", ");
        ColumnAppender.appendColumns("cases", "assignee_id", sql, ", ", "cases", "reporter_id", ", ", "cases", "name", ", ");
        ColumnAppender.appendColumns("cases", "description", sql, ", ", "cases", "created", ", ", "cases", "number", ", ");
        ColumnAppender.appendColumns("cases", "closed", sql, ", ", "cases", "deadline", ", ", "cases", "is_organisation_case", ", ");
        ColumnAppender.appendColumns("cases", "status", sql, ", ", "cases", "priority", ", ", "cases", "changes_state", ", ");
        ColumnAppender.appendColumns("cases", "origin_document_id", sql, ", ", "cases", "user_id", ", ", "cases", "has_document_snippet", ", ");

        sql.append(ViewSqlHelper.selectColumnAs("groups", "name", "groupscol_name")).append(", ");
        // group_members is joined twice, under one alias matched on assignee_id and another on
        // user_id, so each name column reads through its own alias.
        sql.append(ViewSqlHelper.selectColumnAs("group_members_assignee", "name", "group_memberscol_assignee")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("group_members_user", "name", "group_memberscol_user")).append(", ");
        sql.append(ViewSqlHelper.selectColumn("user", "name_full")).append(", ");
        sql.append(ViewSqlHelper.selectColumnAs("document_name", "name", "documentcol_name")).append(" FROM ");
        sql.append("cases");
        // Each join fragment starts with a space and can follow the table name directly, e.g. "
        // LEFT JOIN groups ON cases.group_id = groups.unique_identifier".
        sql.append(ViewSqlHelper.leftJoin("group_id", "groups"));
        sql.append(ViewSqlHelper.leftJoinAs("assignee_id", "group_members", "group_members_assignee"));
        sql.append(ViewSqlHelper.leftJoinAs("user_id", "group_members", "group_members_user"));
        sql.append(ViewSqlHelper.leftJoin("reporter_id", "user"));
        sql.append(ViewSqlHelper.leftJoinAs("origin_document_id", "document", "document_name"));
        sql.append(";");

        CREATE_VIEW_SQL = sql.toString();
        CONTENT_URI = BaseTable.buildUri("expanded_case");
    }
}
