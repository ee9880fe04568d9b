package app.database;

import android.database.Cursor;

import app.model.EndpointEntity;
import app.dispatch.u_2;
import app.dispatch.w_2;
import d4.b_2;
import f4.e_2;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes the endpoints table through prepared statements. save is an insert-or-update
 * keyed on id.
 */
public final class EndpointRepository implements ConfigTask {

    public final u_2 database;
    public final EndpointInsertAdapter insertAdapter;
    public final EndpointUpdateAdapter updateAdapter;

    public EndpointRepository(final u_2 database) {
        this.database = database;
        this.insertAdapter = new EndpointInsertAdapter(database);
        new AtomicBoolean(false);
        this.updateAdapter = new EndpointUpdateAdapter(database);
    }

    /**
     * Every exit passes through k() in the finally block. n() is reached only when the insert
     * returned without throwing. d(statement) runs on every path once a() has returned.
     */
    public final long insertOrIgnore(final EndpointEntity config) {
        this.database.b();
        this.database.c();
        long result;
        try {
            EndpointInsertAdapter insertStatement = insertAdapter;
            e_2 statement = insertStatement.a();
            try {
                insertStatement.e(statement, config);
                result = statement.I0();
            } finally {
                insertStatement.d(statement);
            }
            this.database.n();
        } finally {
            this.database.k();
        }
        return result;
    }

    /**
     * Mirrors insertOrIgnore with the update adapter, whose WHERE `id` = ? selects the row to
     * overwrite.
     */
    public final void updateEntity(final EndpointEntity config) {
        this.database.b();
        this.database.c();
        try {
            EndpointUpdateAdapter insertStatement = updateAdapter;
            e_2 statement = insertStatement.a();
            try {
                insertStatement.e(statement, config);
                statement.P();
            } finally {
                insertStatement.d(statement);
            }
            this.database.n();
        } finally {
            this.database.k();
        }
    }

    @Override
    public final void save(final EndpointEntity config) {
        // The whole insert-then-update sequence sits inside one c()/n()/k() bracket.
        // insertOrIgnore and updateEntity open their own brackets inside it.
        this.database.c();
        try {
            long it = insertOrIgnore(config);
            // -1 is taken to mean the INSERT OR IGNORE added no row, so the existing row is
            // updated instead. The order matters: an UPDATE alone never creates a missing row.
            if (it == -1L) {
                updateEntity(config);
            }
            this.database.n();
        } finally {
            this.database.k();
        }
    }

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
        // The query has two placeholders, id and version.
        final int n = 2;
        // Reuse a pooled statement with enough argument slots, or create a new one
        final TreeMap<Integer, w_2> pool = w_2.w;
        w_2 statement;
        acquire:
        {
            synchronized (pool) {
                // ceilingEntry returns the smallest pooled key of at least 2, e.g. a statement
                // stored under 4 serves this query. Removing the entry keeps two callers from
                // sharing one object.
                final Map.Entry<Integer, w_2> entry = pool.ceilingEntry(n);
                if (entry != null) {
                    pool.remove(entry.getKey());
                    statement = entry.getValue();
                    statement.o = "SELECT * FROM endpoints WHERE id LIKE ? AND version LIKE ? LIMIT 1";
                    statement.v = n;
                    break acquire;
                }
            }
            // Reached only when the pool held no large enough entry. This creation happens outside
            // the lock.
            statement = new w_2();
            statement.o = "SELECT * FROM endpoints WHERE id LIKE ? AND version LIKE ? LIMIT 1";
            statement.v = n;
        }
        if (id == null) {
            statement.U(1);
        } else {
            statement.F(1, id);
        }

        // Parameter 1 is id and parameter 2 is version, matching the order of the ? marks.
        statement.s0(2, version);
        this.database.b();
        Cursor cursor2 = this.database.m(statement);
        try {
            // Columns are located by name, so their order in the table does not matter.
            int columnIndex_id = b_2.a(cursor2, "id");
            int columnIndex_version = b_2.a(cursor2, "version");
            int columnIndex_anonymousLogin = b_2.a(cursor2, "anonymousLogin");
            int columnIndex_branding = b_2.a(cursor2, "branding");
            int columnIndex_forgotPassword = b_2.a(cursor2, "forgotPassword");
            int columnIndex_multipleDeviceSessions = b_2.a(cursor2, "multipleDeviceSessions");
            int columnIndex_register = b_2.a(cursor2, "register");
            int columnIndex_registerPromotion = b_2.a(cursor2, "registerPromotion");
            EndpointEntity result = null;

            // LIMIT 1 gives at most one row. With none, fetch returns null.
            if (cursor2.moveToFirst()) {
                String str4 = null;

                if (!cursor2.isNull(columnIndex_id)) {
                    str4 = cursor2.getString(columnIndex_id);
                }

                // version is read without a null check, unlike every other column.
                long version2 = cursor2.getLong(columnIndex_version);

                if (cursor2.isNull(columnIndex_anonymousLogin)) {
                    num = null;
                } else {
                    // Each nullable integer flag maps to a Boolean three ways: NULL stays null, 0
                    // becomes false, and any other value, e.g. 2, becomes true.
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

                // Arguments follow the table's column order: id, version, anonymousLogin,
                // branding, forgotPassword, multipleDeviceSessions, register, registerPromotion.
                result = new EndpointEntity(str4, version2, bool, str5, bool3, bool5, bool7, bool9);
            }

            return result;
        } finally {
            // Runs on every path, including a read that throws. The cursor is closed and
            // statement.c() is called.
            cursor2.close();
            statement.c();
        }
    }
}
