/*
 * Manages the app's SQLite schema through SQLiteOpenHelper. A fresh install builds every table and
 * view at once. An existing database is walked step by step, up or down, through the
 * Migration.MIGRATIONS array to version 85. Databases below version 61 are not migrated: their
 * tables are reset and rebuilt, and the sync state and app directories are reset with them. Tables
 * come from one nested TableCreator chain seeded by a TempTableMigration. The five expanded views
 * are created after the tables, and on upgrade they are dropped and recreated once the tables are
 * in their final shape.
 */
package app.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import schema.TableCreator;

import app.auth.AppContext;
import app.common.AssetsTable;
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
import app.db.views.ExpandedCaseView;
import app.db.views.ExpandedDraftView;
import app.db.views.ExpandedFormView;
import app.db.views.ExpandedNotificationView;
import app.db.views.ExpandedTaskView;
import app.helper.endpoints.AppDataManager;
import versions.Migration;
import migration.TempTableMigration;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Lowest schema version that has a migration path. MIGRATIONS[i] moves the schema between
     * versions 61+i and 62+i, so index 0 is the step from 61 to 62.
     */
    private static final int initialVersion = 61;

    public DatabaseHelper(Context context) {
        // Database file name and current schema version 85. On open, SQLiteOpenHelper compares the
        // stored version with this one and calls onCreate, onUpgrade or onDowngrade. Covering 61
        // up to 85 needs 24 entries in MIGRATIONS.
        super(context, "inspect4all_new", null, 85);
    }

    /**
     * Tables are created in nesting order, innermost first: assets, colors, and so on up to
     * file_relations. Each call pairs one table's columns with the next table's name, and the last
     * table gets its columns through addColumns.
     */
    public final void createTables(SQLiteDatabase db) {
        // Each call's columns belong to the table named in the call before it. That is why
        // case_notes receives BrataTraTable's columns and the seeded assets table receives
        // AssetsTable's columns.
        TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(
                TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(
                TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(
                TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(
                TableCreator.createTable(TableCreator.createTable(TableCreator.createTable(
                new TempTableMigration("assets").withDefaultColumns(),
                AssetsTable.tableColumns, db, "colors"),
                ColorsTable.tableColumns, db, "draft"),
                DraftTable.tableColumns, db, "document"),
                DocumentTable.tableColumns, db, "form"),
                FormTable.tableColumns, db, "form_version"),
                FormVersionTable.tableColumns, db, "last_updated"),
                LastUpdatedTable.tableColumns, db, "organization"),
                OrganizationTable.tableColumns, db, "user"),
                UserTable.tableColumns, db, "document_share"),
                DocumentShareTable.tableColumns, db, "document_copy"),
                DocumentCopyTable.tableColumns, db, "tasks"),
                TasksTable.tableColumns, db, "notifications"),
                NotificationsTable.tableColumns, db, "cases"),
                CasesTable.tableColumns, db, "case_notes"),
                BrataTraTable.tableColumns, db, "groups"),
                GroupsTable.tableColumns, db, "group_relations"),
                GroupRelationsTable.tableColumns, db, "group_members"),
                GroupMembersTable.tableColumns, db, "files"),
                FilesTable.tableColumns, db, "file_relations")
                .addColumns(FileRelationsTable.tableColumns)
                .migrate(db);

        // Views come after the whole chain so that every table they read from is already in place.
        createViews(db);

        Log.d("Database", "Created all tables");
    }

    public final void createViews(SQLiteDatabase database) {
        // Each statement creates one view. onUpgrade drops these same five by name before calling
        // this again, so a view added here also needs a matching DROP there.
        database.execSQL(ExpandedFormView.CREATE_VIEW_SQL);
        database.execSQL(ExpandedDraftView.CREATE_VIEW_SQL);
        database.execSQL(ExpandedTaskView.CREATE_VIEW_SQL);
        database.execSQL(ExpandedNotificationView.CREATE_VIEW_SQL);
        database.execSQL(ExpandedCaseView.CREATE_VIEW_SQL);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A fresh install builds the current schema directly and runs none of the step migrations.
        createTables(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Database", "Starting database migration");
        // Runs the steps newest first, the reverse of the upgrade order. Going from 85 to 80, i
        // runs from 85-61-1=23 down to 80-61=19, undoing 84 to 85 first and 80 to 81 last, five
        // steps in all.
        for (int i = oldVersion - initialVersion - 1; i >= newVersion - initialVersion; i--) {
            Log.d("Database", "Migrating from " + (i + initialVersion + 1) + " to " + (i + initialVersion));

            Migration.MIGRATIONS[i].downgrade(db);
        }
        Log.d("Database", "Stopping database migration");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version below initialVersion would need a negative MIGRATIONS index. Such a database
        // is rebuilt instead of migrated, and the sync state and app directories are reset
        // alongside it.
        if (oldVersion < initialVersion) {
            Log.d("Database", "Old database is below our supported base, clearing and rebuilding");
            AppDataManager.resetSyncState(AppContext.context.getApplicationContext());
            AppDataManager.createAppDirectories(AppContext.context.getApplicationContext());
            // Runs a TempTableMigration on each of the twenty tables that createTables builds, in
            // the same order, before createTables rebuilds them. A table added to createTables
            // needs a line here too.
            new TempTableMigration("assets").execute(db);
            new TempTableMigration("colors").execute(db);
            new TempTableMigration("draft").execute(db);
            new TempTableMigration("document").execute(db);
            new TempTableMigration("form").execute(db);
            new TempTableMigration("form_version").execute(db);
            new TempTableMigration("last_updated").execute(db);
            new TempTableMigration("organization").execute(db);
            new TempTableMigration("user").execute(db);
            new TempTableMigration("document_share").execute(db);
            new TempTableMigration("document_copy").execute(db);
            new TempTableMigration("tasks").execute(db);
            new TempTableMigration("notifications").execute(db);
            new TempTableMigration("cases").execute(db);
            new TempTableMigration("case_notes").execute(db);
            new TempTableMigration("groups").execute(db);
            new TempTableMigration("group_relations").execute(db);
            new TempTableMigration("group_members").execute(db);
            new TempTableMigration("files").execute(db);
            new TempTableMigration("file_relations").execute(db);
            Log.d("Database", "Dropped all tables");
            // createTables also creates the views. They are dropped and made again below, which
            // DROP VIEW IF EXISTS tolerates.
            createTables(db);
        } else {
            Log.d("Database", "Starting database migration");
            // Upgrading from 70 to 85 runs i from 9 to 23, applying the steps 70 to 71 through 84
            // to 85, fifteen in all. The steps run in ascending order because each one expects the
            // schema the previous one left.
            for (
                    int i = oldVersion - initialVersion;
                    i < newVersion - initialVersion;
                    i++
            ) {
                Log.d("Database", "Migrating from " + (i + initialVersion) + " to " + (i + initialVersion + 1));

                Migration.MIGRATIONS[i].upgrade(db);
            }
            Log.d("Database", "Stopping database migration");
        }

        // Both upgrade paths end here, so the views are redefined against the tables as the
        // migrations or the rebuild left them.
        db.execSQL("DROP VIEW IF EXISTS expanded_form");
        db.execSQL("DROP VIEW IF EXISTS expanded_draft");
        db.execSQL("DROP VIEW IF EXISTS expanded_task");
        db.execSQL("DROP VIEW IF EXISTS expanded_notification");
        db.execSQL("DROP VIEW IF EXISTS expanded_case");

        createViews(db);
    }
}
