/*
 * Accumulates what a chain of migration nodes records: the table and temporary table names, and
 * lists of column definitions by role.
 */
package migration;

import java.util.ArrayList;

public final class MigrationState
{
    public String tableName;
    public String tempTableName;
    public final ArrayList primaryKeys = new ArrayList();
    public final ArrayList removedColumns = new ArrayList();
    public final ArrayList addedColumns = new ArrayList();
    public final ArrayList formColumns = new ArrayList();
    public final ArrayList changedColumns = new ArrayList();

    public final ColumnDef lastColumn()
    {
        // Returns the newest entry in primaryKeys, or null when that list is empty.
        return this.primaryKeys.isEmpty() ? null : (ColumnDef) this.primaryKeys.get(this.primaryKeys.size() - 1);
    }
}
