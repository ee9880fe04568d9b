/*
 * Base of the table classes: the shared columns, including the autoincrement _ID key, and the
 * helper each subclass calls to build its contentUri.
 */
package app.common;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import migration.ColumnDef;

public abstract class BaseTable implements BaseColumns {

    // Each entry: column name, column type code, optional constraints
    public static final ColumnDef[] columns = {
            ColumnDef.create(_ID, 1, " PRIMARY KEY", " AUTOINCREMENT"),
            ColumnDef.create("unique_identifier", 2, " UNIQUE"),
            ColumnDef.create("deleted", 1),
            ColumnDef.create("date_last_updated", 2)
    };

    /**
     * Appends tableName as one path segment to the provider's CONTENT_URI, so "assets" gives that
     * base URI followed by /assets.
     */
    public static Uri buildUri(String tableName) {
        return IncontrolContentProvider.CONTENT_URI.buildUpon().appendPath(tableName).build();
    }
}
