/*
 * RecyclerView adapter for case note rows. It passes the context and LoaderManager to
 * CalendarAdapter, turns each cursor row into a CaseNoteEntity through createItem, and gives only
 * the final row a separate view type.
 */
package app.bratatra;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder.CaseNoteViewHolder;

import app.dispatch.DispatchingCallback;

import app.model.CaseNoteEntity;
import app.model.Entity;

import app.observe.CalendarAdapter;

import androidx.loader.app.LoaderManager;

public final class BrataTraAdapter extends CalendarAdapter {

    /**
     * Listener declares no methods, so this field carries no callbacks by itself.
     */
    public Listener listener;

    public BrataTraAdapter(Context context, LoaderManager dataSource) {
        super(context, dataSource);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 2 gets type 1 and positions 0 and 1 get type 0; when there are no
        // items, no position reaches this method.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        CaseNoteViewHolder viewHolder = new CaseNoteViewHolder(parent);
        viewHolder.owner = new DispatchingCallback(this, 13);
        // The last item has no bottom line
        boolean isLastItem = viewType == 1;
        // The view type is fixed when the holder is created, so this visibility is set once per
        // holder rather than on every bind.
        viewHolder.bottomLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        return viewHolder;
    }

    @Override
    public Entity createItem(Cursor cursor) {
        return new CaseNoteEntity(cursor);
    }

    public interface Listener {
    }
}
