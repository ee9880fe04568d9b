/*
 * Exposes SQLite tables through a ContentProvider. Insert, query, update and delete each take the
 * table name from the URI's last path segment and pass the caller's values, selection and
 * arguments to the database from the DatabaseHelper created in onCreate. Successful writes go
 * through notifyUriChanged, which turns changes to the draft and form tables into notifications on
 * the expanded view URIs. Query cursors register the request URI, so they refresh only when that
 * exact URI is notified.
 */
package com.ixtadex.inspect4all.common.database.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import app.database2.DatabaseHelper;

import app.db.views.ExpandedDraftView;
import app.db.views.ExpandedFormView;

public class IncontrolContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixtadex.inspect4all.provider");
    public DatabaseHelper mDbHelper;

    @Override
    public final boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public final String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        // Method names other than "rawSQL" fall through, and every call returns null.
        switch(method) {
            case "rawSQL":
                mDbHelper.getWritableDatabase().execSQL(arg);
                break;
        }
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long id = mDbHelper.getWritableDatabase().replaceOrThrow(uri.getLastPathSegment(), null, values);
        notifyUriChanged(uri);
        return Uri.parse(uri+"/"+id);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortBy) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // There is no grouping or having. Rows come back in sortBy order, or in the database's own
        // order when sortBy is null.
        Cursor cursor = db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortBy);
        final Context context = getContext();
        // Registers the request URI so that notifyChange on that URI tells the cursor to refresh.
        cursor.setNotificationUri( context!=null ? context.getContentResolver() : null, uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = mDbHelper
                .getWritableDatabase()
                .update(
                        uri.getLastPathSegment(),
                        values,
                        where,
                        whereArgs
                );
        // Observers are notified only when at least one row changed, whereas insert notifies after
        // every successful write.
        if(count>0)
            notifyUriChanged(uri);
        return count;
    }

    @Override
    public final int delete(Uri uri, String where, String[] whereArgs) {
        int count = mDbHelper
                .getWritableDatabase()
                .delete(
                uri.getLastPathSegment(),
                where,
                whereArgs
        );
        // As with update, deleting zero rows sends no notification.
        if(count>0)
            notifyUriChanged(uri);
        return count;
    }

    /**
     * Maps a changed table URI to the URIs that observers listen on. A draft change notifies both
     * expanded views, a form change notifies only the form view, and any other table notifies its
     * own URI. Draft and form writes do not notify the request URI itself. Without a context,
     * nothing is notified.
     */
    public final void notifyUriChanged(Uri uri) {
        Context context = getContext();
        ContentResolver cr = context!=null ? context.getContentResolver() : null;
        if(cr == null)
            return;
        switch (uri.getLastPathSegment()) {
            case "draft":
                cr.notifyChange(ExpandedDraftView.CONTENT_URI, null);
                cr.notifyChange(ExpandedFormView.CONTENT_URI, null);
                break;
            case "form":
                cr.notifyChange(ExpandedFormView.CONTENT_URI, null);
                break;
            default:
                cr.notifyChange(uri, null);
        }
    }

    @Override
    public final void shutdown(){
        // The helper is null if onCreate never ran, so it is closed only when present.
        if(mDbHelper != null)
            mDbHelper.close();
        super.shutdown();
    }
}
