package app.observe;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the entity lists: bind shows one entity and keeps it in item, where click
 * handlers read it.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    public T item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(T item);
}
