/*
 * Holds the five parts of a content provider query, fixed at construction, and turns them into a
 * CursorLoader on request. Projection and selection arguments are reached through accessor
 * methods; uri, selection and sortOrder are public fields.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * A built query: what a content provider query (or a CursorLoader) needs.
 */
public final class Loader
{
    public final Uri uri;
    private final String[] projection;
    public final String selection;
    private final String[] selectionArgs;
    public final String sortOrder;

    public Loader(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    public String[] projection()
    {
        return projection;
    }

    public String[] selectionArgs()
    {
        return selectionArgs;
    }

    public androidx.loader.content.Loader<Cursor> createLoader(Context context)
    {
        // Each call builds a new CursorLoader from the same five parts, so one query can back
        // several loaders.
        return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
