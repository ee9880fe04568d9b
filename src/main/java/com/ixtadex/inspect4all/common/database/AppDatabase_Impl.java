/*
 * Implements the Room database for a single endpoints table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates that table, then wraps it in a
 * framework SQLite helper. The invalidation tracker watches the same table, and the repository
 * behind getEndpointDao is built lazily and shared by all callers. The schema in createAllTables
 * and the expected columns in onValidateSchema must describe the same table, or validating an
 * existing database reports a mismatch.
 */
package com.ixtadex.inspect4all.common.database;

import android.content.Context;

import app.database.EndpointRepository;
import app.database.RecordStore;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written only inside the lock in getEndpointDao. It is volatile so that a thread reading it
     * outside the lock sees a fully built repository.
     */
    public volatile EndpointRepository _EndpointDao;

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(243) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // id is the only primary key column and, with version, the only NOT NULL one. The
                // other six columns accept NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `endpoints` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `anonymousLogin` INTEGER, `branding` TEXT, `forgotPassword` INTEGER, `multipleDeviceSessions` INTEGER, `register` INTEGER, `registerPromotion` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `endpoints`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // Runs on each open so the invalidation tracker can follow changes to the
                // endpoints table.
                internalInitInvalidationTracker(_db);
            }

            // Compares the declared endpoints table with the one found in the database.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, type, NOT NULL flag, primary key position (1 for id,
                // 0 for all others) and no default value. These must match createAllTables column
                // for column.
                HashMap expected_columns = new HashMap(8);
                expected_columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                expected_columns.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                expected_columns.put("anonymousLogin", new TableInfo.Column("anonymousLogin", "INTEGER", false, 0, null, 1));
                expected_columns.put("branding", new TableInfo.Column("branding", "TEXT", false, 0, null, 1));
                expected_columns.put("forgotPassword", new TableInfo.Column("forgotPassword", "INTEGER", false, 0, null, 1));
                expected_columns.put("multipleDeviceSessions", new TableInfo.Column("multipleDeviceSessions", "INTEGER", false, 0, null, 1));
                expected_columns.put("register", new TableInfo.Column("register", "INTEGER", false, 0, null, 1));
                expected_columns.put("registerPromotion", new TableInfo.Column("registerPromotion", "INTEGER", false, 0, null, 1));
                HashSet expected_foreign_keys = new HashSet(0);
                HashSet expected_indices = new HashSet(0);
                TableInfo expected_table_info = new TableInfo("endpoints", expected_columns, expected_foreign_keys, expected_indices);
                // Reads the live schema of endpoints so it can be compared with the expected one,
                // including its foreign keys and indices.
                TableInfo _info_endpoints = TableInfo.Companion.read(_db, "endpoints");
                if (!expected_table_info.equals(_info_endpoints)) {
                    // The message names the entity class and prints both table descriptions, so a
                    // maintainer can read off the difference.
                    return new RoomOpenHelper.ValidationResult(false, "endpoints(com.ixtadex.inspect4all.common.database.entity.EndpointEntity).\n Expected:\n" + expected_table_info + "\n Found:\n" + _info_endpoints);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "endpoints-243");
        Context _context = configuration.context;
        String _name = configuration.name;
        // Checked before the helper is built, so a missing context fails here with a clear
        // message.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        FrameworkSQLiteOpenHelper _helper = new FrameworkSQLiteOpenHelper(_context, _name, openCallback, false);
        return _helper;
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered, so only the endpoints table is tracked.
        HashMap _shadow_tables_map = new HashMap(0);
        HashMap _view_map = new HashMap(0);
        return new InvalidationTracker(this, _shadow_tables_map, _view_map, "endpoints");
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        // The RecordStore DAO is listed with an empty converter list, so it needs no type
        // converters.
        typeConverters.put(RecordStore.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, which matches the empty spec set returned above.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final void clearAllTables() {
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // Removes every row but keeps the table and its schema, unlike dropAllTables.
        _db.execSQL("DELETE FROM `endpoints`");
    }

    @Override
    public final RecordStore getEndpointDao() {
        // Fast path that skips locking once the repository exists. The second null check inside
        // the lock stops two threads from each creating their own repository.
        if (this._EndpointDao != null) {
            return _EndpointDao;
        }
        synchronized (this) {
            if (this._EndpointDao == null) {
                this._EndpointDao = new EndpointRepository(this);
            }
            return _EndpointDao;
        }
    }
}
