package app.list;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Entity;
import app.observe.CalendarAdapter;
import calendar.CalendarSource;
import drafts.Draft;

public final class DocumentListAdapter extends CalendarAdapter {
    public DocumentListAdapter(Context context, CalendarSource calendar) {
        super(context, calendar);
    }

    /**
     * viewType is ignored; every row gets a DraftViewHolder.
     */
    public final RecyclerView.b0_2     h(ViewGroup parent, int viewType) {
        return new DraftViewHolder((ViewGroup)parent);
    }

    /**
     * Builds a Draft from whatever row the cursor is positioned on.
     */
    public final Entity    fromCursor(Cursor item) {
        return new Draft((Cursor)item);
    }
}
