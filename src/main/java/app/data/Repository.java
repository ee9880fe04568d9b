/*
 * Stores and loads one entity type through a content URI that each subclass supplies, and
 * fromCursor turns each result row back into an entity. Reads build a Loader, run it through
 * queryCursor and drain the cursor with toList. Writes turn entities into ContentValues and send
 * them as bulk inserts, batched updates or deletes matched on the unique_identifier column. Each
 * query and write goes to the provider field when it is set and otherwise to the content resolver.
 * sync compares incoming entities with every stored row, deleted ones included, and applies the
 * inserts, updates and deletes that the comparison yields.
 */
package app.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.database.QueryBuilders;
import collection.EntityList;
import app.cursor.Loader;
import app.model.Entity;
import query.CursorQuery;
import query.DraftQuery;
import query.OrderedQuery;
import app.sort.AscSortOrder;

import java.util.stream.Collectors;

public abstract class Repository<T extends Entity> {
    public final Context context;
    /**
     * The constructor sets this to null, so each operation below falls through to its resolver
     * branch.
     */
    public final IncontrolContentProvider provider;
    public final ContentResolver resolver;

    public Repository(Context context) {
        this.context = context;
        this.provider = null;
        this.resolver = context.getContentResolver();
    }

    // Splits the entities into those to insert, update and delete compared with the stored ones.
    public final Diff diff(EntityList<T> incoming, EntityList<T> stored) {
        // Works on a copy so the caller's incoming list is left as it is, while stored itself is
        // shrunk by the removeAll below.
        EntityList remaining = new EntityList<>(incoming);
        // Stored entities missing from the incoming ones go to removed, but only if they are
        // syncable; for incoming {A, B} and stored {B, C}, a syncable C is removed.
        EntityList removed = stored.stream()
                .filter(new MatchPredicate(remaining, 0)::test)
                .filter(Entity::isSyncable)
                .collect(EntityList.collector());
        // Taking removed rows out of stored keeps them out of the added and changed checks that
        // follow.
        stored.removeAll(removed);
        // Incoming entities that are not found in stored and are still alive are added, so A from
        // the example is inserted.
        EntityList added = ((EntityList<T>) remaining).stream()
                .filter(new ContainsPredicate(stored, 0)::test)
                .filter(Entity::isAlive)
                .collect(EntityList.collector());
        remaining.removeAll(added);
        // Whatever is left becomes changed in two cases: it has no stored match (an incoming
        // entity that is not alive ends up here), or every equal stored entity is read-only, or is
        // syncable and differs from it by hasChanged. So B is updated only under those conditions.
        EntityList changed = ((EntityList<T>) remaining).stream()
                .filter(new RelationPredicate(stored, 0)::test)
                .collect(EntityList.collector());
        remaining.removeAll(changed);
        // Order is added, changed, removed, which applyDiff reads back in that order.
        return new Diff(added, changed, removed);
    }

    public abstract T fromCursor(Cursor cursor);

    public abstract Uri getContentUri();

    /**
     * Wraps the entity in a one-element list so a single insert takes insertAll's path and returns
     * its count.
     */
    public int insert(T entity) {
        EntityList entities = new EntityList(1);
        entities.add(entity);
        return this.insertAll(entities);
    }

    public int updateAll(EntityList<T> entities) {
        if (entities != null && !entities.isEmpty()) {
            ContentValues[] values = new ContentValues[entities.size()];

            for (int index = 0; index < entities.size(); ++index) {
                values[index] = entities.get(index).toContentValues();
            }

            // applyUpdates pairs values[i] with the i-th identifier from entities.ids() and
            // reports how many identifiers there were, not how many rows changed.
            return this.applyUpdates(this.getContentUri(), entities.ids(), values);
        } else {
            return 0;
        }
    }

    public int updateEntity(T entity) {
        // Uses the entity's own content URI rather than getContentUri and matches the row by its
        // uuid; returns 0 when neither provider nor resolver exists.
        Uri uri = ((Entity) entity).contentUri();
        ContentValues values = ((Entity) entity).toContentValues();
        String[] selectionArgs = new String[]{((Entity) entity).uuid};
        IncontrolContentProvider provider = this.provider;
        int updated = 0;
        if (provider != null) {
            updated = provider.update(uri, values, "unique_identifier = ?", selectionArgs);
        } else {
            ContentResolver resolver = this.resolver;
            if (resolver != null) {
                updated = resolver.update(uri, values, "unique_identifier = ?", selectionArgs);
            }
        }

        return updated;
    }

    /**
     * Returns column 0 of the first row and closes the cursor even when reading throws; the cursor
     * must hold at least one row.
     */
    public final long readLong(Cursor cursor) {
        long value;
        try {
            cursor.moveToFirst();
            value = cursor.getLong(0);
        } finally {
            cursor.close();
        }

        return value;
    }

    /**
     * With includeDeleted false, only rows whose deleted column equals 0 come back; diffWithStored
     * passes true, so soft-deleted rows also count as stored.
     */
    public EntityList<T> findAll(boolean includeDeleted) {
        DraftQuery query = QueryBuilders.newBaseQuery().from(this.getContentUri());
        Loader loader;
        if (includeDeleted) {
            loader = query.build();
        } else {
            loader = (new CursorQuery(query, "deleted")).equalTo("0").build();
        }

        return this.toList(this.queryCursor(loader));
    }

    /**
     * Returns null when no row matches, and the first entity when several rows share the
     * identifier.
     */
    public final T findById(String id) {
        ArrayList ids = new ArrayList(1);
        ids.add(id);
        EntityList entities = this.findByIds(ids);
        Object entity;
        if (entities.size() < 1) {
            entity = null;
        } else {
            entity = entities.get(0);
        }

        return (T) entity;
    }

    public final EntityList<T> findByIds(List<String> ids) {
        // No deleted filter is added, so soft-deleted rows are returned as well.
        return this.toList(this.queryCursor(new CursorQuery(QueryBuilders.newBaseQuery().from(this.getContentUri()), "unique_identifier").whereIn(ids).build()));
    }

    public final T findFirst() {
        // Takes the non-deleted row with the smallest _id, or null when there is none.
        EntityList entities = this.toList(this.queryCursor(new AscSortOrder(new OrderedQuery(new CursorQuery(QueryBuilders.newBaseQuery().from(this.getContentUri()), "deleted").equalTo("0"), "_id")).build()));
        Object first;
        if (entities.isEmpty()) {
            first = null;
        } else {
            first = entities.get(0);
        }

        return (T) first;
    }

    /**
     * Compares against all stored rows, writes the result and returns the Diff it applied.
     */
    public final Diff sync(EntityList<T> entities) {
        Diff changes = this.diffWithStored(entities);
        this.applyDiff(changes);
        return changes;
    }

    public final int markDeletedAll(EntityList<T> entities) {
        // The deleted flag is set on the caller's entity objects in memory before updateAll
        // rewrites their rows.
        entities.iterator().forEachRemaining(entity -> {
            entity.deleted = true;
        });
        return this.updateAll(entities);
    }

    public final int replace(T entity) {
        EntityList<T> entities = new EntityList<>(1);
        entities.add(entity);
        // Deleting by identifier first means the insert leaves a single row for this entity.
        // Only the row goes; a subclass's deleteAll also drops the entity's data (a draft's JSON file).
        this.deleteByIds(entities.ids());
        return this.insertAll(entities);
    }

    public final Diff diffWithStored(EntityList<T> entities) {
        return this.diff(entities, this.findAll(true));
    }

    public final EntityList<T> findDeleted() {
        return this.toList(this.queryCursor((new CursorQuery(QueryBuilders.newBaseQuery().from(this.getContentUri()), "deleted")).equalTo("1").build()));
    }

    public final int applyUpdates(Uri uri, List<String> ids, ContentValues[] values) {
        // ids and values are parallel: operation i updates the row whose unique_identifier is
        // ids[i] with values[i], so ids must be at least as long as values.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(values.length);

        for (int index = 0; index < values.length; ++index) {
            ContentValues entry = values[index];
            String id = ids.get(index);
            operations.add(ContentProviderOperation.newUpdate(uri).withValues(entry).withSelection("unique_identifier = ?", new String[]{id}).build());
        }

        try {
            IncontrolContentProvider provider = this.provider;
            if (provider != null) {
                provider.applyBatch(operations);
            } else {
                ContentResolver resolver = this.resolver;
                if (resolver != null) {
                    resolver.applyBatch("com.ixtadex.inspect4all.provider", operations);
                }
            }
        } catch (RemoteException | OperationApplicationException e) {
            // Batch failures come out as unchecked exceptions, so callers such as updateAll need
            // no throws clause.
            throw new RuntimeException(e);
        }

        return ids.size();
    }

    /**
     * Calls deleteByIds directly, so an override of deleteAll in a subclass is not reached from
     * here.
     */
    public final int deleteById(String id) {
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(id);
        return this.deleteByIds(ids);
    }

    public int delete(T entity) {
        ArrayList entities = new ArrayList(1);
        entities.add(entity);
        // Goes through deleteAll, so an overriding subclass also handles single deletes.
        return this.deleteAll(entities);
    }

    public int deleteAll(Collection<T> entities) {
        // The empty check keeps deleteChunk, which throws on zero identifiers, from being reached;
        // entities are matched by uuid.
        if (entities != null && !entities.isEmpty()) {
            return this.deleteByIds(entities.stream().map(entity -> entity.uuid).collect(Collectors.toList()));
        } else {
            return 0;
        }
    }

    // Deletes in chunks of at most 500 identifiers.
    public final int deleteByIds(List<String> ids) {
        // Up to 500 identifiers go in one call, and that includes an empty list, which deleteChunk
        // rejects.
        if (ids.size() <= 500) {
            return this.deleteChunk(ids);
        }
        // For 1201 identifiers, ceil(1201 / 500) gives 3 chunks: 0 to 500, 500 to 1000 and 1000 to
        // 1201, with the last end clamped by Math.min. The result is the sum of the rows each
        // chunk reports deleted.
        double chunks = Math.ceil((double) ids.size() / 500.0D);
        int chunkCount = (int) chunks;
        int deleted = 0;

        for (int chunk = 0; chunk < chunkCount; ++chunk) {
            int start = chunk * 500;
            int end = Math.min(ids.size(), start + 500);
            deleted += this.deleteChunk(ids.subList(start, end));
        }

        return deleted;
    }

    public final int deleteChunk(List<String> ids) {
        Uri uri = this.getContentUri();
        StringBuilder selection = new StringBuilder("unique_identifier in (");
        // Zero identifiers raise a RuntimeException instead of running a delete.
        if (ids.size() < 1) {
            StringBuilder message = new StringBuilder("Invalid number of arguments, expected more than 0 but got ");
            message.append(ids.size());
            throw new RuntimeException(message.toString());
        } else {
            // There is one placeholder per identifier, separated by commas: three ids give
            // "unique_identifier in (?, ?, ?)", and the values are bound from selectionArgs.
            StringBuilder placeholders = new StringBuilder(ids.size() * 2 - 1);
            placeholders.append('?');

            for (int index = 1; index < ids.size(); ++index) {
                placeholders.append(", ?");
            }

            selection.append(placeholders.toString());
            selection.append(')');
            String where = selection.toString();
            String[] selectionArgs = ids.toArray(new String[0]);
            IncontrolContentProvider provider = this.provider;
            int deleted = 0;
            if (provider != null) {
                deleted = provider.delete(uri, where, selectionArgs);
            } else {
                ContentResolver resolver = this.resolver;
                if (resolver != null) {
                    deleted = resolver.delete(uri, where, selectionArgs);
                }
            }

            return deleted;
        }
    }

    public int insertAll(EntityList<T> entities) {
        // Returns 0 for null or empty input; otherwise it returns the count reported by
        // bulkInsert, or 0 when neither provider nor resolver exists.
        if (entities != null && !entities.isEmpty()) {
            ContentValues[] values = new ContentValues[entities.size()];

            for (int index = 0; index < entities.size(); ++index) {
                values[index] = entities.get(index).toContentValues();
            }

            Uri uri = this.getContentUri();
            IncontrolContentProvider provider = this.provider;
            int inserted = 0;
            if (provider != null) {
                inserted = provider.bulkInsert(uri, values);
            } else {
                ContentResolver resolver = this.resolver;
                if (resolver != null) {
                    inserted = resolver.bulkInsert(uri, values);
                }
            }

            return inserted;
        } else {
            return 0;
        }
    }

    public final Diff applyDiff(Diff changes) {
        // Each of the three steps returns 0 without touching storage when its list is empty.
        this.insertAll((EntityList) changes.added);
        this.updateAll((EntityList) changes.changed);
        this.deleteAll((EntityList) changes.removed);
        return changes;
    }

    public final Cursor queryCursor(Loader loader) {
        Uri uri = loader.uri;
        String[] projection = loader.projection();
        String selection = loader.selection;
        String[] selectionArgs = loader.selectionArgs();
        String sortOrder = loader.sortOrder;
        Cursor cursor;
        // Tries the provider first and then the resolver; returns null when neither is set, which
        // toList turns into an exception.
        if (this.provider != null) {
            cursor = this.provider.query(uri, projection, selection, selectionArgs, sortOrder);
        } else if (this.resolver != null) {
            cursor = this.resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = null;
        }
        return cursor;
    }

    public final EntityList<T> toList(Cursor cursor) {
        if (cursor == null) {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        } else {
            EntityList entities = new EntityList();

            try {
                // moveToNext starts before the first row, so every row goes through fromCursor,
                // the first included; the finally block closes the cursor even when fromCursor
                // throws.
                while (cursor.moveToNext()) {
                    entities.add(fromCursor(cursor));
                }

            } finally {
                cursor.close();
            }
            return entities;
        }
    }

    /**
     * Same contract as readLong, but reads column 0 as an int.
     */
    public final int readInt(Cursor cursor) {
        int value;
        try {
            cursor.moveToFirst();
            value = cursor.getInt(0);
        } finally {
            cursor.close();
        }

        return value;
    }

    public final T readOne(Cursor c) {
        // Drains and closes the whole cursor, then keeps only the first entity, or returns null
        // when there are no rows.
        EntityList<T> entities = toList(c);
        if (entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }
}
