package app.ui.options;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each callback first recomputes hasWrappedItems from the wrapped count before forwarding. This
 * keeps the outer count at zero whenever the wrapped adapter is empty.
 */
public final class SectionDataObserver extends RecyclerView.AdapterDataObserver
{
    public final SectionedAdapter adapter;

    public SectionDataObserver(SectionedAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged()
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeChanged(positionStart, itemCount, null);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
