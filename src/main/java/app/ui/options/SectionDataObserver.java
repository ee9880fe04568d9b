package app.ui.options;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each callback first recomputes hasWrappedItems from the wrapped count before forwarding. This
 * keeps the outer count at zero whenever the wrapped adapter is empty.
 * Wrapped positions are not the list's (the headers sit between them), so a range change is
 * passed on as a change of the whole list.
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
        onChanged();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount)
    {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount)
    {
        onChanged();
    }
}
