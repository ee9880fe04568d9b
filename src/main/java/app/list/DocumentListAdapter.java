/*
 * RecyclerView adapter over a cursor-backed list. createItem wraps each cursor row in a Draft, and
 * each row gets a DraftViewHolder whatever its view type.
 */
package app.list;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Entity;
import app.observe.CalendarAdapter;
import expanded.Draft;

public final class DocumentListAdapter extends CalendarAdapter {
    public DocumentListAdapter(Context context, LoaderManager calendar) {
        super(context, calendar);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder((ViewGroup)parent);
    }

    public final Entity    createItem(Cursor item) {
        return new Draft((Cursor)item);
    }
}
