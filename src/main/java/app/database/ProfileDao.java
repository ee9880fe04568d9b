/*
 * Binds the FilesTable content URI to FileEntity rows; all other operations come from ModelStore,
 * which builds entities through fromCursor.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.FilesTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.FileEntity;

public final class ProfileDao extends ModelStore {

    public ProfileDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return FilesTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new FileEntity(cursor);
    }
}
