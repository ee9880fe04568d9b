package db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step of the app's own SQLite database, in both directions.
 */
public interface DatabaseMigration {
    void applyUpgrade(SQLiteDatabase database);

    void applyDowngrade(SQLiteDatabase database);
}
