/*
 * Exposes case note rows of the BrataTraTable content URI as CaseNoteEntity objects through the
 * inherited ModelStore operations, and adds one lookup by case.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.BrataTraTable;
import app.data.ModelStore;
import app.data.Repository;
import app.model.CaseNoteEntity;
import app.model.Entity;
import query.CursorQuery;
import query.DraftQuery;

import java.util.List;

public final class CaseDao extends ModelStore {

    public CaseDao(final Context context) {
        super(context);
    }

    @Override
    public final Uri getContentUri() {
        return BrataTraTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new CaseNoteEntity(cursor);
    }

    /**
     * Filters on deleted = 0 AND case_uuid = caseUuid, then maps every row of the cursor to a
     * CaseNoteEntity through fromCursor.
     */
    public final List<CaseNoteEntity> listCaseItems(final String caseUuid) {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(BrataTraTable.contentUri);
        final CursorQuery queryClause = new CursorQuery(rawQuery, "deleted");
        final Cursor cursor = repository.queryCursor(
                new CursorQuery(queryClause.equalTo("0").and(), "case_uuid").equalTo(caseUuid).build());
        return repository.toList(cursor);
    }
}
