/*
 * Rebuilds a table inside a SqlTransaction: it creates a table named by tableName with the new
 * columns, copies rows over from newTableName, drops that source table and renames the new table
 * to the source's name. As migrate calls it, tableName is the temporary name and newTableName is
 * the real table.
 */
package migration;

import java.util.List;

public final class TableRebuild implements java.util.function.Consumer<Object>
{
    public final String tableName;
    public final List columns;
    public final String newTableName;
    public final List oldColumns;
    public final List copiedColumns;

    public TableRebuild(String tableName, List columns, String newTableName, List oldColumns, List copiedColumns)
    {
        this.tableName = tableName;
        this.columns = columns;
        this.newTableName = newTableName;
        this.oldColumns = oldColumns;
        this.copiedColumns = copiedColumns;
    }

    @Override
    public final void accept(Object object)
    {
        final String tableName = this.tableName;
        List columns = this.columns;
        final String newTableName = this.newTableName;
        final List oldColumns = this.oldColumns;
        final List copiedColumns = this.copiedColumns;
        final SqlTransaction sqlTransaction = (SqlTransaction) object;
        sqlTransaction.createTable(tableName, columns);
        final String joinColumns = sqlTransaction.joinColumns(oldColumns, column -> ((ColumnDef) column).name);
        // The insert lists copiedColumns as targets and oldColumns as sources, matched by
        // position, so both lists must name the same columns in the same order.
        final String string = "INSERT INTO " + tableName + " (" + sqlTransaction.joinColumns(copiedColumns, column -> ((ColumnDef) column).name) + ") SELECT " + joinColumns + " FROM " + newTableName;
        sqlTransaction.database.execSQL(string);
        sqlTransaction.dropTable(newTableName);
        String sql = "ALTER TABLE " + tableName + " RENAME TO " + newTableName;
        sqlTransaction.database.execSQL(sql);
    }
}
