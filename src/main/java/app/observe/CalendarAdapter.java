package app.observe;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.cursor.Loader;
import app.model.Entity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows the rows of a content provider query, loaded through the given LoaderManager: load starts
 * the query under a loader id, updateQuery runs another query under the same id. Each row becomes
 * an entity (createItem) bound into an ItemViewHolder; a tap on a row goes to resultHandler.
 */
public abstract class CalendarAdapter extends Adapter implements LoaderManager.LoaderCallbacks<Cursor> {
    public final Context context;
    public final LoaderManager loaderManager;
    public Cursor cursor;
    public Loader query;
    public int loaderId = -1;
    public Fragment fragment;
    public ResultHandler resultHandler;
    public Adapter.Callback callback;
    /**
     * Runs after every finished load, once the rows are in place.
     */
    public Function0<Unit> onLoadFinished;

    public CalendarAdapter(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public abstract Entity createItem(Cursor cursor);

    /**
     * Called with each new cursor before the rows are shown, for adapters that group their rows.
     */
    public void groupByDate(Cursor cursor) {
    }

    /**
     * Compares the shown cursor with a newly loaded one; null (the default) redraws every row.
     */
    public DiffUtil.Callback getDiffResult(Cursor oldCursor, Cursor newCursor) {
        return null;
    }

    /**
     * Starts the query under the loader id, or runs it again when that loader already exists.
     */
    public void load(int id, Loader query) {
        this.loaderId = id;
        this.query = query;
        if (loaderManager.getLoader(id) == null) {
            loaderManager.initLoader(id, null, this);
        } else {
            loaderManager.restartLoader(id, null, this);
        }
    }

    /**
     * Without a started loader the query is only kept for the next load.
     */
    public void updateQuery(Loader query) {
        this.query = query;
        if (loaderId >= 0) {
            loaderManager.restartLoader(loaderId, null, this);
        }
    }

    public Entity getItem(int position) {
        cursor.moveToPosition(position);
        return createItem(cursor);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return query.createLoader(context);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        DiffUtil.Callback diff = getDiffResult(cursor, data);
        cursor = data;
        if (data != null) {
            groupByDate(data);
        }
        if (diff != null) {
            DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
        if (callback != null) {
            callback.onChanged();
        }
        if (onLoadFinished != null) {
            onLoadFinished.invoke();
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        cursor = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.bind(getItem(position));
        if (resultHandler != null) {
            itemHolder.itemView.setOnClickListener(v -> resultHandler.handle(itemHolder));
        }
    }
}
