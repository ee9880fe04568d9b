/*
 * Static string builders for the SELECT and JOIN fragments assembled by the view classes.
 */
package app.db.views;

import app.common.BaseTable;

public class ViewSqlHelper extends BaseTable {

    public static String selectColumn(final String table, final String column) {
        return table + "." + column + " AS " + column;
    }

    /**
     * Example: selectColumnAs("form", "name", "form_name") returns form.name AS form_name.
     */
    public static String selectColumnAs(final String table, final String column, final String as) {
        return table + "." + column + " AS " + as;
    }

    // Joins are always made from the cases table.
    public static String leftJoin(final String localColumn, final String foreignTable) {
        return " LEFT JOIN " + foreignTable + " ON cases." + localColumn + " = " + foreignTable + ".unique_identifier";
    }

    /**
     * The alias replaces the table name in the ON clause, so one table can be joined more than
     * once.
     */
    public static String leftJoinAs(final String localColumn, final String foreignTable, final String alias) {
        return " LEFT JOIN " + foreignTable + " AS " + alias + " ON cases." + localColumn + " = " +
                alias + ".unique_identifier";
    }
}
