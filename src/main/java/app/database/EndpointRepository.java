/*
 * Reads and writes EndpointEntity rows in the endpoints table of a Room database. save wraps an
 * insert-or-ignore and a conditional update in one outer transaction. Each of those opens its own
 * nested transaction around a statement acquired from the matching adapter and released in
 * finally. fetch looks up a row by id and version with a pooled RoomSQLiteQuery and decodes
 * nullable integer columns back into Boolean fields. insertOrIgnore, updateEntity and fetch call
 * assertNotMainThread before touching the database.
 */
package app.database;

import android.database.Cursor;

import app.model.EndpointEntity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EndpointRepository implements RecordStore {

    /**
     * The two adapters are built once per repository and hand out their shared compiled statement
     * through acquire and release.
     */
    public final RoomDatabase database;
    public final EndpointInsertAdapter insertAdapter;
    public final EndpointUpdateAdapter updateAdapter;

    public EndpointRepository(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EndpointInsertAdapter(database);
        new AtomicBoolean(false);
        this.updateAdapter = new EndpointUpdateAdapter(database);
    }

    /**
     * Returns the new row id, or -1 when the INSERT OR IGNORE hit a conflict and inserted nothing.
     * The statement is released even if binding or execution throws. The transaction is marked
     * successful only after the insert returns, so an exception rolls it back.
     */
    public final long insertOrIgnore(final EndpointEntity config) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        long result;
        try {
            EndpointInsertAdapter insertStatement = insertAdapter;
            SupportSQLiteStatement statement = insertStatement.acquire();
            try {
                insertStatement.bind(statement, config);
                result = statement.executeInsert();
            } finally {
                insertStatement.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }

    /**
     * Binds nine placeholders, the ninth being the id for the WHERE clause, so every column of the
     * row with this entity's id is overwritten. A missing row is not an error; it simply updates
     * zero rows.
     */
    public final void updateEntity(final EndpointEntity config) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            EndpointUpdateAdapter insertStatement = updateAdapter;
            SupportSQLiteStatement statement = insertStatement.acquire();
            try {
                insertStatement.bind(statement, config);
                statement.executeUpdateDelete();
            } finally {
                insertStatement.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void save(final EndpointEntity config) {
        this.database.beginTransaction();
        try {
            long it = insertOrIgnore(config);
            if (it == -1L) {
                updateEntity(config);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns null when no row matches. Both arguments are compared with LIKE, so % and _ inside
     * the id act as wildcards.
     */
    @Override
    public final EndpointEntity fetch(final String id, final long version) {
        Boolean bool;
        Boolean bool2;
        Integer num;
        Boolean bool3;
        Boolean bool4;
        Integer num2;
        Boolean bool5;
        Boolean bool6;
        Integer num3;
        Boolean bool7;
        Boolean bool8;
        Integer num4;
        Boolean bool9;
        final int n = 2;
        // Reuse a pooled statement with enough argument slots, or create a new one
        final TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery statement;
        acquire:
        {
            synchronized (pool) {
                // ceilingEntry(2) takes the smallest pooled query with at least two argument
                // slots. It is removed from the pool under the lock so no other thread gets it,
                // and init resets its SQL and argument count. RoomSQLiteQuery.acquire runs only
                // when the pool offers none.
                final Map.Entry<Integer, RoomSQLiteQuery> entry = pool.ceilingEntry(n);
                if (entry != null) {
                    pool.remove(entry.getKey());
                    statement = entry.getValue();
                    statement.init("SELECT * FROM endpoints WHERE id LIKE ? AND version LIKE ? LIMIT 1", n);
                    break acquire;
                }
            }
            statement = RoomSQLiteQuery.acquire("SELECT * FROM endpoints WHERE id LIKE ? AND version LIKE ? LIMIT 1", n);
        }
        // Index 1 is the id and index 2 the version. A null id binds NULL, and LIKE NULL matches
        // no row, so fetch then returns null.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }

        statement.bindLong(2, version);
        this.database.assertNotMainThread();
        Cursor cursor2 = this.database.query(statement);
        try {
            // Column indexes are looked up by name, so the column order of SELECT * does not
            // matter; a missing column throws IllegalArgumentException.
            int columnIndex_id = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
            int columnIndex_version = CursorUtil.getColumnIndexOrThrow(cursor2, "version");
            int columnIndex_anonymousLogin = CursorUtil.getColumnIndexOrThrow(cursor2, "anonymousLogin");
            int columnIndex_branding = CursorUtil.getColumnIndexOrThrow(cursor2, "branding");
            int columnIndex_forgotPassword = CursorUtil.getColumnIndexOrThrow(cursor2, "forgotPassword");
            int columnIndex_multipleDeviceSessions = CursorUtil.getColumnIndexOrThrow(cursor2, "multipleDeviceSessions");
            int columnIndex_register = CursorUtil.getColumnIndexOrThrow(cursor2, "register");
            int columnIndex_registerPromotion = CursorUtil.getColumnIndexOrThrow(cursor2, "registerPromotion");
            EndpointEntity result = null;

            // Only the first row is read, and LIMIT 1 already caps the result at one.
            if (cursor2.moveToFirst()) {
                String str4 = null;

                if (!cursor2.isNull(columnIndex_id)) {
                    str4 = cursor2.getString(columnIndex_id);
                }

                long version2 = cursor2.getLong(columnIndex_version);

                // Each Boolean column is decoded in two steps. NULL becomes a null Integer and
                // then a null Boolean; any non-zero integer becomes true and 0 becomes false.
                // Example: a stored 2 reads back as true, and saving it again writes 1.
                if (cursor2.isNull(columnIndex_anonymousLogin)) {
                    num = null;
                } else {
                    num = cursor2.getInt(columnIndex_anonymousLogin);
                }

                if (num == null) {
                    bool = null;
                } else {
                    if (num != 0) {
                        bool2 = true;
                    } else {
                        bool2 = false;
                    }
                    bool = bool2;
                }
                String str5 = null;

                if (!cursor2.isNull(columnIndex_branding)) {
                    str5 = cursor2.getString(columnIndex_branding);
                }
                if (cursor2.isNull(columnIndex_forgotPassword)) {
                    num2 = null;
                } else {
                    num2 = cursor2.getInt(columnIndex_forgotPassword);
                }
                if (num2 == null) {
                    bool3 = null;
                } else {
                    if (num2 != 0) {
                        bool4 = true;
                    } else {
                        bool4 = false;
                    }
                    bool3 = bool4;
                }
                if (cursor2.isNull(columnIndex_multipleDeviceSessions)) {
                    num3 = null;
                } else {
                    num3 = cursor2.getInt(columnIndex_multipleDeviceSessions);
                }
                if (num3 == null) {
                    bool5 = null;
                } else {
                    if (num3 != 0) {
                        bool6 = true;
                    } else {
                        bool6 = false;
                    }
                    bool5 = bool6;
                }
                if (cursor2.isNull(columnIndex_register)) {
                    num4 = null;
                } else {
                    num4 = cursor2.getInt(columnIndex_register);
                }

                if (num4 == null) {
                    bool7 = null;
                } else {
                    if (num4 != 0) {
                        bool8 = true;
                    } else {
                        bool8 = false;
                    }

                    bool7 = bool8;
                }
                Integer num5;
                if (cursor2.isNull(columnIndex_registerPromotion)) {
                    num5 = null;
                } else {
                    num5 = cursor2.getInt(columnIndex_registerPromotion);
                }
                if (num5 == null) {
                    bool9 = null;
                } else {
                    if (num5 != 0) {
                        bool9 = true;
                    } else {
                        bool9 = false;
                    }
                }

                // The constructor arguments follow the column order: id, version, anonymousLogin,
                // branding, forgotPassword, multipleDeviceSessions, register, registerPromotion.
                result = new EndpointEntity(str4, version2, bool, str5, bool3, bool5, bool7, bool9);
            }

            return result;
        } finally {
            // Runs on every path, including a read that throws. The cursor is closed and
            // the statement is released.
            cursor2.close();
            statement.release();
        }
    }
}
