package app.ui.options;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each callback first recomputes hasWrappedItems from the wrapped count before forwarding. This
 * keeps the outer count at zero whenever the wrapped adapter is empty.
 */
public final class SectionDataObserver extends RecyclerView.g_2
{
    public final SectionedAdapter adapter;

    public SectionDataObserver(SectionedAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void a()
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.a() > 0;
        adapter.d();
    }

    @Override
    public final void b(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.a() > 0;
        adapter.o.d(positionStart, itemCount, null);
    }

    @Override
    public final void d(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.a() > 0;
        adapter.e(positionStart, itemCount);
    }

    @Override
    public final void f(int positionStart, int itemCount)
    {
        SectionedAdapter adapter = this.adapter;
        adapter.hasWrappedItems = adapter.wrappedAdapter.a() > 0;
        adapter.f(positionStart, itemCount);
    }
}
