package com.ixtadex.inspect4all.common.database;

import android.content.Context;
import android.database.Cursor;

import app.database.EndpointRepository;
import app.database.RecordStore;

import framework.FrameworkSQLiteDatabase;
import framework.FrameworkSQLiteOpenHelper;

import migration.AutoMigrationSpec;
import migration.Migration;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomOpenHelper;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

import util.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile EndpointRepository _EndpointDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate() {
            // Compares the declared endpoints table with the one found in the database.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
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
                TableInfo expected_table_info = new TableInfo(expected_columns, expected_foreign_keys, expected_indices);
                FrameworkSQLiteDatabase _framework_db = (FrameworkSQLiteDatabase) _db;
                Cursor _column_cursor = _framework_db.query("PRAGMA table_info(`endpoints`)");
                HashMap found_columns = new HashMap();
                try {
                    if (_column_cursor.getColumnCount() > 0) {
                        int _name_index = _column_cursor.getColumnIndex("name");
                        int _type_index = _column_cursor.getColumnIndex("type");
                        int _not_null_index = _column_cursor.getColumnIndex("notnull");
                        int _pk_index = _column_cursor.getColumnIndex("pk");
                        int _default_index = _column_cursor.getColumnIndex("dflt_value");
                        while (_column_cursor.moveToNext()) {
                            String _name = _column_cursor.getString(_name_index);
                            String _type = _column_cursor.getString(_type_index);
                            boolean _not_null = _column_cursor.getInt(_not_null_index) != 0;
                            int _primary_key_position = _column_cursor.getInt(_pk_index);
                            String _default_value = _column_cursor.getString(_default_index);
                            found_columns.put(_name, new TableInfo.Column(_name, _type, _not_null, _primary_key_position, _default_value, 2));
                        }
                    }
                } finally {
                    _column_cursor.close();
                }
                HashSet found_foreign_keys = new HashSet();
                Cursor _foreign_key_cursor = _framework_db.query("PRAGMA foreign_key_list(`endpoints`)");
                try {
                    int _id_index = _foreign_key_cursor.getColumnIndex("id");
                    int _seq_index = _foreign_key_cursor.getColumnIndex("seq");
                    int _table_index = _foreign_key_cursor.getColumnIndex("table");
                    int _on_delete_index = _foreign_key_cursor.getColumnIndex("on_delete");
                    int _on_update_index = _foreign_key_cursor.getColumnIndex("on_update");
                    List<TableInfo.ForeignKeyWithSequence> _mappings = TableInfo.readForeignKeyFieldMappings(_foreign_key_cursor);
                    int _count = _foreign_key_cursor.getCount();
                    for (int _position = 0; _position < _count; _position++) {
                        _foreign_key_cursor.moveToPosition(_position);
                        if (_foreign_key_cursor.getInt(_seq_index) == 0) {
                            int _id = _foreign_key_cursor.getInt(_id_index);
                            ArrayList<String> _columns = new ArrayList<>();
                            ArrayList<String> _reference_columns = new ArrayList<>();
                            for (TableInfo.ForeignKeyWithSequence _mapping : _mappings) {
                                if (_mapping.mId == _id) {
                                    _columns.add(_mapping.mFrom);
                                    _reference_columns.add(_mapping.mTo);
                                }
                            }
                            found_foreign_keys.add(new TableInfo.ForeignKey(_foreign_key_cursor.getString(_table_index),
                                    _foreign_key_cursor.getString(_on_delete_index),
                                    _foreign_key_cursor.getString(_on_update_index), _columns, _reference_columns));
                        }
                    }
                } finally {
                    _foreign_key_cursor.close();
                }
                // Stays null when the index list can't be read completely.
                HashSet found_indices = null;
                Cursor _index_cursor = _framework_db.query("PRAGMA index_list(`endpoints`)");
                try {
                    int _name_index = _index_cursor.getColumnIndex("name");
                    int _origin_index = _index_cursor.getColumnIndex("origin");
                    int _unique_index = _index_cursor.getColumnIndex("unique");
                    if (_name_index != -1 && _origin_index != -1 && _unique_index != -1) {
                        found_indices = new HashSet();
                        while (_index_cursor.moveToNext()) {
                            if (!"c".equals(_index_cursor.getString(_origin_index))) {
                                continue;
                            }
                            TableInfo.Index _index = TableInfo.readIndex(_framework_db, _index_cursor.getString(_name_index),
                                    _index_cursor.getInt(_unique_index) == 1);
                            if (_index == null) {
                                found_indices = null;
                                break;
                            }
                            found_indices.add(_index);
                        }
                    }
                } finally {
                    _index_cursor.close();
                }
                TableInfo _info_endpoints = new TableInfo(found_columns, found_foreign_keys, found_indices);
                if (!expected_table_info.equals(_info_endpoints)) {
                    return new RoomOpenHelper.ValidationResult(false, "endpoints(com.ixtadex.inspect4all.common.database.entity.EndpointEntity).\n Expected:\n" + expected_table_info + "\n Found:\n" + _info_endpoints);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        });
        Context _context = configuration.context;
        String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        FrameworkSQLiteOpenHelper _helper = new FrameworkSQLiteOpenHelper(_context, _name, openCallback, false);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _shadow_tables_map = new HashMap(0);
        HashMap _view_map = new HashMap(0);
        return new InvalidationTracker(this, _shadow_tables_map, _view_map, "endpoints");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        typeConverters.put(RecordStore.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List f() {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final RecordStore getEndpointDao() {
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
