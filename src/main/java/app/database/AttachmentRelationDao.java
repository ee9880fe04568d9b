/*
 * Reads attachment relation rows from the file-relations content URI as FileEntity2 objects. Both
 * lookups start from QueryBuilders.newBaseQuery() and chain equality criteria joined with and().
 * Each lookup ends with deleted = 0 and hands the built query to the inherited queryCursor. The
 * cursor is then turned into entities by toList or readOne, using fromCursor for each row.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.FileRelationsTable;
import app.data.Repository;
import app.model.Entity;
import app.model.FileEntity2;
import app.model.SourceConverter;
import clause.QueryClause;
import collection.EntityList;
import query.CursorQuery;
import query.DraftQuery;

public final class AttachmentRelationDao extends Repository {

    @Override
    public final Uri getContentUri() {
        return FileRelationsTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new FileEntity2(cursor);
    }

    public AttachmentRelationDao(final Context context) {
        super(context);
    }

    public final EntityList<FileEntity2> listBySource1(final String recordId) {
        return listRelations(recordId, 1);
    }

    public final EntityList<FileEntity2> listBySource2(final String recordId) {
        return listRelations(recordId, 2);
    }

    /**
     * SourceConverter turns the source number into its stored string before matching, so
     * listBySource1 and listBySource2 differ only in that value. The filter reads relation_id =
     * recordId AND source = converted value AND deleted = 0.
     */
    public final EntityList listRelations(final String recordId, final int source) {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(FileRelationsTable.contentUri);
        final QueryClause queryClause = new CursorQuery(rawQuery, "relation_id").equalTo(recordId).and();
        final QueryClause queryClause2 =
                new CursorQuery(queryClause, "source").equalTo(SourceConverter.sourceToString(source)).and();

        return repository.toList(repository.queryCursor(
                new CursorQuery(queryClause2, "deleted").equalTo("0").build()));
    }

    /**
     * Returns the first non-deleted relation for fileId through readOne.
     */
    public final FileEntity2 findByFileId(final String fileId) {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(FileRelationsTable.contentUri);
        final QueryClause queryClause = new CursorQuery(rawQuery, "file_id").equalTo(fileId).and();

        return (FileEntity2) repository.readOne(repository.queryCursor(
                new CursorQuery(queryClause, "deleted").equalTo("0").build()));
    }
}
