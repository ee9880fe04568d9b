/*
 * Binds the DocumentShareTable content URI to DocumentShareEntity rows. fromCursor is typed to
 * DocumentShareEntity, matching the ModelStore type parameter.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.DocumentShareTable;
import app.data.ModelStore;
import app.model.DocumentShareEntity;
import app.model.Entity;

public final class SyncDao extends ModelStore<DocumentShareEntity> {

    public SyncDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return DocumentShareTable.contentUri;
    }

    @Override
    public final DocumentShareEntity fromCursor(final Cursor cursor) {
        return new DocumentShareEntity(cursor);
    }
}
