package schema;

import android.database.sqlite.SQLiteDatabase;

import migration.ColumnDef;
import migration.SchemaNode;
import migration.TempTableMigration;

/**
 * Creates the tables of DatabaseHelper one after the other.
 */
public final class TableCreator
{
    /**
     * Adds the columns to the table chain and creates that table, then starts the chain of the
     * next table with the base columns every table has.
     */
    public static SchemaNode createTable(SchemaNode table, ColumnDef[] columns, SQLiteDatabase db, String nextTableName)
    {
        table.addColumns(columns).migrate(db);
        return new TempTableMigration(nextTableName).withDefaultColumns();
    }
}
