package versions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.AssetsTable;
import app.common.BaseTable;
import app.common.BrataTraTable;
import app.common.CasesTable;
import app.common.ColorsTable;
import app.common.DocumentCopyTable;
import app.common.DocumentShareTable;
import app.common.DocumentTable;
import app.common.DraftTable;
import app.common.FileRelationsTable;
import app.common.FilesTable;
import app.common.FormTable;
import app.common.FormVersionTable;
import app.common.GroupMembersTable;
import app.common.GroupRelationsTable;
import app.common.GroupsTable;
import app.common.LastUpdatedTable;
import app.common.NotificationsTable;
import app.common.OrganizationTable;
import app.common.TasksTable;
import app.common.UserTable;
import migration.ColumnDef;
import migration.SqlTransaction;

/**
 * One schema step of DatabaseHelper: MIGRATIONS[i] moves version 61 + i to 62 + i. Every step
 * brings the tables to the schema this version of the app defines: a missing table is created and
 * missing columns are added, so running the steps in order (or again) leaves the current schema.
 * Downgrading keeps the tables as they are.
 */
public final class Migration
{
    /**
     * 85 - 61 gives 24 steps with fromVersion 61 to 84, so the last step moves version 84 to 85. A
     * step from version 85 exists only once this 85 is raised.
     */
    public static final Migration[] MIGRATIONS = create(85 - 61);

    /**
     * Only the log line in downgrade reads this value.
     */
    public final int fromVersion;

    public Migration(int fromVersion)
    {
        this.fromVersion = fromVersion;
    }

    /**
     * Start versions are consecutive from 61, so steps[i].fromVersion is 61 + i. A count of 0
     * gives an empty array.
     */
    private static Migration[] create(int count)
    {
        Migration[] steps = new Migration[count];
        for (int i = 0; i < count; i++)
        {
            steps[i] = new Migration(61 + i);
        }
        return steps;
    }

    /**
     * The tables and their own columns (the base columns come first in each table).
     */
    private static Map<String, ColumnDef[]> tables()
    {
        // LinkedHashMap keeps insertion order, so upgrade visits the tables in the order they are
        // put here: assets first, file_relations last.
        Map<String, ColumnDef[]> tables = new LinkedHashMap<>();
        tables.put("assets", AssetsTable.tableColumns);
        tables.put("colors", ColorsTable.tableColumns);
        tables.put("draft", DraftTable.tableColumns);
        tables.put("document", DocumentTable.tableColumns);
        tables.put("form", FormTable.tableColumns);
        tables.put("form_version", FormVersionTable.tableColumns);
        tables.put("last_updated", LastUpdatedTable.tableColumns);
        tables.put("organization", OrganizationTable.tableColumns);
        tables.put("user", UserTable.tableColumns);
        tables.put("document_share", DocumentShareTable.tableColumns);
        tables.put("document_copy", DocumentCopyTable.tableColumns);
        tables.put("tasks", TasksTable.tableColumns);
        tables.put("notifications", NotificationsTable.tableColumns);
        tables.put("cases", CasesTable.tableColumns);
        tables.put("case_notes", BrataTraTable.tableColumns);
        tables.put("groups", GroupsTable.tableColumns);
        tables.put("group_relations", GroupRelationsTable.tableColumns);
        tables.put("group_members", GroupMembersTable.tableColumns);
        tables.put("files", FilesTable.tableColumns);
        tables.put("file_relations", FileRelationsTable.tableColumns);
        return tables;
    }

    public void upgrade(SQLiteDatabase db)
    {
        // The pass over all listed tables runs inside the one callback given to runInTransaction.
        SqlTransaction.runInTransaction(db, transaction -> {
            for (Map.Entry<String, ColumnDef[]> table : tables().entrySet())
            {
                List<String> existing = new ArrayList<>();
                Cursor cursor = transaction.database.rawQuery("PRAGMA table_info(" + table.getKey() + ")", null);
                try
                {
                    while (cursor.moveToNext())
                    {
                        // getColumnIndexOrThrow throws if the result has no name column. Names are
                        // collected as given and compared by exact string match below.
                        existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    }
                }
                finally
                {
                    // Closed in finally, so the cursor is released even when reading a row throws.
                    cursor.close();
                }
                List<ColumnDef> columns = new ArrayList<>();
                // Base columns go first, then the table's own. This is the order createTable
                // receives, and for an existing table it is the order in which missing columns are
                // appended.
                for (ColumnDef column : BaseTable.columns)
                {
                    columns.add(column);
                }
                for (ColumnDef column : table.getValue())
                {
                    columns.add(column);
                }
                // A table with no columns is taken as absent. It is created with the full list,
                // and the per-column check is skipped.
                if (existing.isEmpty())
                {
                    transaction.createTable(table.getKey(), columns);
                    continue;
                }
                for (ColumnDef column : columns)
                {
                    // Only absent names are added. A column already present keeps its current
                    // definition, and columns that are not listed stay in the table. For example,
                    // a table lacking two listed columns gets two ALTER TABLE statements, in list
                    // order.
                    if (!existing.contains(column.name))
                    {
                        // The ColumnDef is concatenated after the table name, so its string form
                        // is what follows ADD COLUMN.
                        transaction.database.execSQL("ALTER TABLE " + table.getKey() + " ADD COLUMN " + column);
                    }
                }
            }
        });
    }

    public void downgrade(SQLiteDatabase db)
    {
        // Only logs. For example, fromVersion 70 logs "Keeping the tables of version 71 for
        // version 70", and every column already in the database stays.
        Log.d("Database", "Keeping the tables of version " + (fromVersion + 1) + " for version " + fromVersion);
    }
}
