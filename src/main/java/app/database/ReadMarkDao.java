/*
 * Reads and writes FormEntity rows of the FormTable content URI; batch inserts mark every form as
 * new before storing it.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.FormTable;
import app.data.ModelStore;
import app.model.Entity;
import app.model.FormEntity;
import collection.EntityList;

public final class ReadMarkDao extends ModelStore {

    public ReadMarkDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return FormTable.contentUri;
    }

    @Override
    public final int insertAll(final EntityList elements) {
        for (final Object element : elements) {
            ((FormEntity) element).isNew = true;
        }

        return super.insertAll(elements);
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new FormEntity(cursor);
    }
}
