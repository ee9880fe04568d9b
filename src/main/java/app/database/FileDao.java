/*
 * Maps document rows of the DocumentTable content URI to DocumentEntity objects, and adds a batch
 * write that stores each document's flag in the download_required column.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.DocumentTable;
import app.data.ModelStore;
import app.model.DocumentEntity;
import app.model.Entity;
import collection.EntityList;

public final class FileDao extends ModelStore<DocumentEntity> {

    public FileDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return DocumentTable.contentUri;
    }

    @Override
    public final DocumentEntity fromCursor(final Cursor cursor) {
        return new DocumentEntity(cursor);
    }

    /**
     * Save all list of given documents
     *
     * @param files list of documents to be stored
     * @return Number of saved items
     */
    public final int upsertFiles(final EntityList<DocumentEntity> files) {
        // Builds one ContentValues per document, in list order, from toContentValues plus
        // download_required. These go with the list's ids() to applyUpdates, whose count is
        // returned. An empty list returns 0 without calling applyUpdates.
        final ContentValues[] values = new ContentValues[files.size()];
        for (int index = 0; index < files.size(); index++) {
            final DocumentEntity entity = files.get(index);
            final ContentValues contentValues = entity.toContentValues();
            contentValues.put("download_required", entity.flag);
            values[index] = contentValues;
        }
        return !files.isEmpty() ? this.applyUpdates(DocumentTable.contentUri, files.ids(), values) : 0;
    }
}
