/*
 * Stores draft rows in the draft table while keeping each draft's JSON body outside the row.
 * Before an insert or update, releaseLock writes non-blank JSON to JsonStorage under the draft's
 * uuid and puts that uuid in the json field. Before a delete, clearDraftLock removes that stored
 * file when json equals the uuid. Inserts also rewrite status 2 to 3. Other methods query drafts
 * by status, lock flag or form versions, and MarkDraftsTask sets the locked flag for a list of
 * identifiers on a background thread, then reports to a callback.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.callback.ResultCallback;
import app.common.DraftTable;
import app.data.ModelStore;
import app.data.Repository;
import app.model.DraftEntity;
import app.model.Entity;
import app.storage.FileStorage;
import app.storage.JsonStorage;
import clause.QueryClause;
import collection.EntityList;
import db.criteria.NotCriteria;
import query.CursorQuery;
import query.DraftQuery;

import java.util.Collection;
import java.util.List;

public final class DraftDao extends ModelStore {

    public DraftDao(final Context context) {
        super(context);
    }

    @Override
    public final int insert(final Entity element) {
        DraftEntity element2 = (DraftEntity) element;
        releaseLock(element2);
        // Drafts in status 2 are stored with status 3
        if (element2.status == 2) {
            element2.status = 3;
        }
        return super.insert(element2);
    }

    @Override
    public final int insertAll(final EntityList elements) {
        releaseLocks(elements);
        // Drafts in status 2 are stored with status 3
        for (final DraftEntity item : (EntityList<DraftEntity>) elements) {
            if (item.status == 2) {
                item.status = 3;
            }
        }
        return super.insertAll(elements);
    }

    @Override
    public final int delete(final Entity element) {
        DraftEntity draft = (DraftEntity) element;
        clearDraftLock(draft);
        return super.delete(draft);
    }

    public final int deleteDraft(final DraftEntity entry) {
        this.clearDraftLock(entry);
        return super.delete(entry);
    }

    @Override
    public final int deleteAll(final Collection entries) {
        for (final DraftEntity entry : (Collection<DraftEntity>) entries) {
            clearDraftLock(entry);
        }
        return super.deleteAll(entries);
    }

    /**
     * Count the number of active drafts
     *
     * @return the number of active drafts (status != 0)
     */
    public final Integer countActiveDrafts() {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(DraftTable.contentUri);
        final QueryClause queryClause = new CursorQuery(rawQuery, "deleted").equalTo("0").and();
        final CursorQuery cursorQuery = new CursorQuery(queryClause, "status");
        final String arg = Integer.toString(0);
        // NotCriteria wraps the status column, so the filter reads deleted = 0 AND status != 0.
        // The count comes from loading every matching row into a list and taking its size.
        final Cursor cursor = repository.queryCursor(new NotCriteria(cursorQuery).notEqualTo(arg).build());
        return repository.toList(cursor).size();
    }

    /**
     * Loads every draft whose locked column is not 0, with no deleted filter, clears locked and
     * writes all of them back in one batch. The log reports how many were found, 0 when none.
     */
    public final void unlockAllDrafts() {
        final Repository repository = this;
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(DraftTable.contentUri);
        final CursorQuery cursorQuery = new CursorQuery(rawQuery, "locked");
        final String arg = "0";
        EntityList<DraftEntity> entities =
                repository.toList(repository.queryCursor(new NotCriteria(cursorQuery).notEqualTo(arg).build()));
        if (!entities.isEmpty()) {
            for (final DraftEntity entity : entities) {
                entity.locked = false;
            }
            // Called explicitly because super.updateAll bypasses this class's updateAll override,
            // which would otherwise move the JSON out.
            releaseLocks(entities);
            super.updateAll(entities);
        }
        Log.d("DraftDao", "Unlocked " + entities.size() + " draft(s)");
    }

    public final void releaseLocks(final List<DraftEntity> entries) {
        for (final DraftEntity entry : entries) {
            this.releaseLock(entry);
        }
    }

    // Moves the draft's JSON into file storage and keeps the uuid as its reference
    public final void releaseLock(final DraftEntity entry) {
        final FileStorage storage = new JsonStorage(context);
        // A new JsonStorage is created on each call. Blank JSON leaves both the storage and the
        // field untouched.
        if (!entry.isJsonBlank()) {
            storage.writeText(entry.uuid, entry.json);
            entry.json = entry.uuid;
        }
    }

    public final void clearDraftLock(final DraftEntity draft) {
        // Acts only when json holds exactly the uuid, as it does after releaseLock. Inline JSON or
        // null is left alone. Setting json to null afterwards makes a second call do nothing.
        if (draft.json != null && draft.json.equals(draft.uuid)) {
            final JsonStorage storage = new JsonStorage(context);
            storage.deleteByName(draft.json);
            draft.json = null;
        }
    }

    /**
     * updateEntity delegates here, so both update paths move the JSON out before
     * super.updateEntity writes the row.
     */
    public final int updateDraft(final DraftEntity entry) {
        releaseLock(entry);
        return super.updateEntity(entry);
    }

    @Override
    public final int updateEntity(final Entity element) {
        return updateDraft((DraftEntity) element);
    }

    @Override
    public final int updateAll(final EntityList entities) {
        releaseLocks(entities);
        return super.updateAll(entities);
    }

    /**
     * Runs two queries. The first reads form version rows with form_uuid = formUuid through a
     * FormVersionLoader with variant 0. The second reads drafts whose active_form_version_uuid is
     * among the ids() of those rows.
     */
    public final EntityList<DraftEntity> listActiveFormDrafts(final String formUuid) {
        final FormVersionLoader versionDao = new FormVersionLoader(context, 0);
        final DraftQuery queryBuilder = QueryBuilders.newBaseQuery().from(versionDao.getContentUri());
        final EntityList items =
                versionDao.toList(versionDao.queryCursor(new CursorQuery(queryBuilder, "form_uuid").equalTo(formUuid).build()));
        final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(DraftTable.contentUri);
        return this.toList(this.queryCursor(new CursorQuery(rawQuery, "active_form_version_uuid")
                .in(items.ids()).build()));
    }

    @Override
    public final Uri getContentUri() {
        return DraftTable.contentUri;
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        return new DraftEntity(cursor);
    }

    /**
     * An AsyncTask: doInBackground looks up each identifier, and onPostExecute then calls the
     * callback on the main thread.
     */
    public static final class MarkDraftsTask extends AsyncTask<String, Void, Void> {

        public final DraftDao draftDao;
        public final boolean unlocked;
        public final ResultCallback callback;

        public MarkDraftsTask(
                final DraftDao draftDao, final boolean unlocked, final ResultCallback callback) {
            this.draftDao = draftDao;
            this.unlocked = unlocked;
            this.callback = callback;
        }

        @Override
        public final Void doInBackground(final String[] array) {
            final String[] uuidList = array;
            for (final String uuid : uuidList) {
                final Repository repository = this.draftDao;
                final DraftQuery rawQuery = QueryBuilders.newBaseQuery().from(DraftTable.contentUri);
                final DraftEntity entity = (DraftEntity) repository.readOne(repository.queryCursor(
                        new CursorQuery(rawQuery, "unique_identifier").equalTo(uuid).build()));
                if (entity != null) {
                    entity.locked = this.unlocked;
                    this.draftDao.updateDraft(entity);
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(final Void result) {
            // Invoke callback
            if (this.callback != null) {
                this.callback.onResult(true);
            }
        }
    }
}
