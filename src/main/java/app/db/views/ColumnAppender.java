package app.db.views;

// Appends three columns of the form table.column AS column, each followed by its divider.
public final class ColumnAppender {
    /**
     * The third divider is always appended, so the caller must follow it with another column or
     * the FROM clause.
     */
    public static void appendColumns(
            String table1, String column1, StringBuilder sb, String divider1,
            String table2, String column2, String divider2,
            String table3, String column3, String divider3) {
        sb.append(ViewSqlHelper.selectColumn(table1, column1));
        sb.append(divider1);
        sb.append(ViewSqlHelper.selectColumn(table2, column2));
        sb.append(divider2);
        sb.append(ViewSqlHelper.selectColumn(table3, column3));
        sb.append(divider3);
    }
}
