/*
 * Database migration step that reads every document row into memory and then rewrites each row's
 * date_last_updated inside one transaction. Its downgrade does nothing.
 */
package app.database3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;
import session.SessionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class DocumentDateFixer implements DatabaseMigration {
    // Moves every document's last-updated time back by one millisecond.
    @Override
    public final void applyUpgrade(SQLiteDatabase database) {
        Cursor query;
        database.beginTransaction();
        query = null;
        try {
            try {
                query = database.query("document", new String[]{"date_last_updated", "unique_identifier"}, "", new String[0], "", "", "");
                // Keyed by unique_identifier, so rows that share an identifier keep only the last
                // date read. All rows are collected before any update, so the updates run after
                // the cursor has been fully read.
                HashMap hashMap = new HashMap();
                while (query.moveToNext()) {
                    hashMap.put(query.getString(query.getColumnIndex("unique_identifier")), query.getString(query.getColumnIndex("date_last_updated")));
                }
                Iterator it = hashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // A value that is null or doesn't match this pattern throws. That lands in the
                    // catch and skips setTransactionSuccessful, so none of the updates are kept.
                    DateTime lastUpdated = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime((String) entry.getValue());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("date_last_updated", lastUpdated.minusMillis(1).toString());
                    database.update("document", contentValues, "unique_identifier = ?", new String[]{(String) entry.getKey()});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are logged, not rethrown, so the migration returns normally with its
                // changes rolled back.
                SessionManager.getLogger().logError(e);
            }
        } finally {
            // Without the success mark, ending the transaction discards every update made above.
            database.endTransaction();
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * The shifted times are left as they are on downgrade.
     */
    @Override
    public final void applyDowngrade(SQLiteDatabase database) {
    }
}
