/*
 * Binds the DocumentCopyTable content URI to DraftLinkEntity rows, so every inherited ModelStore
 * read on it produces DraftLinkEntity objects through fromCursor.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.DocumentCopyTable;
import app.data.ModelStore;
import app.model.DraftLinkEntity;
import app.model.Entity;

public final class NotificationDao extends ModelStore {

    public NotificationDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return DocumentCopyTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new DraftLinkEntity(cursor);
    }
}
