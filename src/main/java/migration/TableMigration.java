package migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chain.ChainNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class TableMigration extends ChainNode
{
    final public ChainNode migrate(SQLiteDatabase db)
    {
        // All records come from one apply call on a fresh state before any database work.
        final MigrationState migrationState = this.apply(new MigrationState());
        ArrayList list = new ArrayList(migrationState.removedColumns.size() + migrationState.addedColumns.size());
        list.addAll(migrationState.removedColumns);
        list.addAll(migrationState.addedColumns);
        Iterator iterator = list.iterator();
        Iterator iterator1;
        // Every removed or added name is compared against every other entry, so dropping and
        // adding the same name, or adding one name twice, throws MigrationException; e.g. drop age
        // plus add age fails.
        while (iterator.hasNext())
        {
            ColumnDef current = (ColumnDef) iterator.next();
            iterator1 = list.iterator();
            while (iterator1.hasNext())
            {
                ColumnDef column = (ColumnDef) iterator1.next();
                if (current != column && current.name.equals(column.name))
                {
                    throw new MigrationException("Unable to simultaneous remove and add column " + current.name);
                }
            }
        }
        iterator = migrationState.changedColumns.iterator();
        while (iterator.hasNext())
        {
            iterator.next();
            // column changes cannot be combined with added or removed columns
            if (!list.isEmpty())
            {
                throw new NullPointerException();
            }
        }
        // With nothing removed, changed, added or form-related, the work goes to
        // a CREATE TABLE from the recorded columns instead of touching this table's columns.
        int action = (!migrationState.removedColumns.isEmpty() || !migrationState.changedColumns.isEmpty() || !migrationState.addedColumns.isEmpty() || !migrationState.formColumns.isEmpty()) ? 1 : 0;
        if (action != 0)
        {
            String tableName = migrationState.tableName;
            String tempTableName = migrationState.tempTableName;
            ArrayList removedColumns = migrationState.removedColumns;
            ArrayList changedColumns = migrationState.changedColumns;
            ArrayList addedColumns = migrationState.addedColumns;
            ArrayList formColumns = migrationState.formColumns;
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            ArrayList<ColumnDef> existingColumns;
            try
            {
                existingColumns = new ArrayList<>(cursor.getCount());
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int notNullIndex = cursor.getColumnIndexOrThrow("notnull");
                int defaultIndex = cursor.getColumnIndexOrThrow("dflt_value");
                int primaryKeyIndex = cursor.getColumnIndexOrThrow("pk");
                // Any sqlite_master row for this table whose SQL contains AUTOINCREMENT makes
                // every primary key read below count as autoincrement.
                Cursor autoIncrementCursor = db.rawQuery("SELECT \"is-autoincrement\" FROM sqlite_master WHERE tbl_name=\"" + tableName + "\" AND sql LIKE \"%AUTOINCREMENT%\"", null);
                int isAuto;
                if (autoIncrementCursor != null)
                {
                    try
                    {
                        int count = autoIncrementCursor.getCount();
                        isAuto = (count > 0) ? 1 : 0;
                    }
                    catch (Throwable throwable)
                    {
                        // On failure the cursor is closed and any close error is attached as
                        // suppressed before rethrowing, the same pattern used for the outer
                        // cursor.
                        try
                        {
                            autoIncrementCursor.close();
                        }
                        catch (Throwable suppressed)
                        {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                }
                else
                {
                    isAuto = 0;
                }

                if (autoIncrementCursor != null)
                {
                    autoIncrementCursor.close();
                }

                while (cursor.moveToNext())
                {
                    String name = cursor.getString(nameIndex);
                    String type = cursor.getString(typeIndex);
                    final boolean notNull = cursor.getInt(notNullIndex) != 0;
                    final boolean primaryKey = cursor.getInt(primaryKeyIndex) != 0;
                    String defaultValue;
                    // Only INTEGER, TEXT and DATETIME columns are understood; any other declared
                    // type stops the migration with UnsupportedOperationException before any table
                    // is changed.
                    switch (type)
                    {
                        case "INTEGER":
                            // Defaults are turned into text by type: an int or long read for
                            // INTEGER and DATETIME, and the raw string for TEXT.
                            defaultValue = String.valueOf(cursor.getInt(defaultIndex));
                            break;
                        case "TEXT":
                            defaultValue = cursor.getString(defaultIndex);
                            break;
                        case "DATETIME":
                            defaultValue = String.valueOf(cursor.getLong(defaultIndex));
                            break;
                        default:
                            throw new UnsupportedOperationException("Type \"" + type + "\" is not supported");
                    }

                    // Example: a NOT NULL autoincrement primary key gives "PRIMARY KEY
                    // AUTOINCREMENT NOT NULL"; a nullable non-key column gives an empty string.
                    String constraint = "";
                    if (primaryKey)
                    {
                        constraint = "PRIMARY KEY ";
                        if (isAuto != 0)
                        {
                            constraint = "PRIMARY KEY AUTOINCREMENT ";
                        }
                    }

                    if (notNull)
                    {
                        constraint = constraint + "NOT NULL";
                    }

                    // These rebuilt definitions stand in for the table's current schema in the
                    // copy and rebuild steps.
                    existingColumns.add(new ColumnDef(name, type, constraint, defaultValue));
                }
            }
            catch (Throwable throwable)
            {
                if (cursor != null)
                {
                    try
                    {
                        cursor.close();
                    }
                    catch (Throwable suppressed)
                    {
                        throwable.addSuppressed(suppressed);
                    }
                }

                throw throwable;
            }

            cursor.close();
            // Pure additions skip the table rebuild and are added with ALTER TABLE instead.
            action = ((removedColumns.isEmpty()) && (changedColumns.isEmpty()) && (formColumns.isEmpty()) && (!addedColumns.isEmpty())) ? 1 : 0;
            // Each added column becomes its own statement, e.g. "ALTER TABLE t ADD COLUMN age
            // INTEGER DEFAULT 0", all inside one transaction.
            if (action != 0)
            {
                final List<ColumnDef> columnsToAdd = addedColumns;
                SqlTransaction.runInTransaction(db, transaction -> {
                    for (ColumnDef column : columnsToAdd)
                    {
                        transaction.database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
                    }
                });
            }
            else
            {
                // Existing columns whose names were marked for removal are dropped from the list,
                // so the rebuild neither recreates nor copies them.
                List removedNames = (List) ((List<ColumnDef>) removedColumns).stream().map(column -> column.name).collect(Collectors.toList());
                iterator = existingColumns.iterator();
                while (iterator.hasNext())
                {
                    if (removedNames.contains(((ColumnDef) iterator.next()).name))
                    {
                        iterator.remove();
                    }
                }

                // Recorded form columns that the table does not have yet.
                List existingNames = existingColumns.stream().map(column -> column.name).collect(Collectors.toList());
                List formColumnDefs = ((List<ColumnDef>) formColumns).stream().filter(column -> !existingNames.contains(column.name)).collect(Collectors.toList());
                // copiedColumns are copies of the kept columns, so the data copy names the same
                // columns on both sides.
                List<ColumnDef> copiedColumns = new ArrayList<>(existingColumns.size());
                copyColumns(copiedColumns, existingColumns);
                iterator = copiedColumns.iterator();
                while (iterator.hasNext())
                {
                    ColumnDef columnDef = (ColumnDef) iterator.next();
                    iterator1 = changedColumns.iterator();
                    action = 0;
                    while (iterator1.hasNext() && action == 0)
                    {
                        iterator1.next();
                        if (columnDef.name.equals(null))
                        {
                            columnDef.name = null;
                            iterator1.remove();
                            action = 1;
                        }
                    }
                }

                // The new table's columns are the kept ones, then the added ones, then any form
                // columns the table lacks; a second copy keeps them separate from copiedColumns.
                List<ColumnDef> newColumns = new ArrayList<>(copiedColumns.size());
                copyColumns(newColumns, copiedColumns);
                newColumns.addAll(addedColumns);
                newColumns.addAll(formColumnDefs);
                // TableRebuild receives the temporary name first and the real name third, so it
                // builds the temporary table, copies data from the real one, drops it and renames
                // the temporary table back.
                SqlTransaction.runInTransaction(db, new TableRebuild(tempTableName, newColumns, tableName, existingColumns, copiedColumns));
            }
        }
        else
        {
            // With only column entries recorded, a new table is created from them under the
            // recorded table name.
            SqlTransaction.runInTransaction(db, transaction -> transaction.createTable(migrationState.tableName, migrationState.primaryKeys));
        }

        return this;
    }

    /**
     * Appends a fresh ColumnDef copy of each source entry to the target list, so edits to the
     * targets leave the sources unchanged.
     */
    public final void copyColumns(List<ColumnDef> list, List<ColumnDef> list1)
    {
        for (Iterator<ColumnDef> iterator = list1.iterator(); iterator.hasNext(); )
        {
            list.add(new ColumnDef(iterator.next()));
        }
    }

    public TableMigration(ChainNode parent)
    {
        super(parent);
    }
}
