/*
 * Wraps another RecyclerView adapter and inserts title rows between its items at points given by
 * setSections. The sections map is keyed by position in the combined list. getItemViewType,
 * onCreateViewHolder, onBindViewHolder and getItemId all tell headers from wrapped rows with
 * isHeaderPosition and pass wrapped rows on through toWrappedPosition. Headers use view type 0,
 * and wrapped types are shifted up by one. A SectionDataObserver keeps hasWrappedItems in step
 * with the wrapped adapter.
 */
package app.ui.options;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;

import java.util.Arrays;
import java.util.Comparator;

public final class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final int headerLayout;
    public final int headerTextId;
    /**
     * When this is false the whole list is empty, headers included.
     */
    public boolean hasWrappedItems = true;
    public final RecyclerView.Adapter wrappedAdapter;
    /**
     * Keys are combined-list positions in ascending order, because setSections appends them
     * sorted; toWrappedPosition's early exit depends on that order.
     */
    public final SparseArray<Section> sections = new SparseArray<>();
    public final Context context;

    public SectionedAdapter(Context context, RecyclerView.Adapter wrappedAdapter)
    {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayout = R.layout.list_section;
        this.headerTextId = R.id.section_header_text;
        this.wrappedAdapter = wrappedAdapter;
        this.hasWrappedItems = wrappedAdapter.getItemCount() > 0;
        this.context = context;
        wrappedAdapter.registerAdapterDataObserver(new SectionDataObserver(this));
    }

    @Override
    public final int getItemCount()
    {
        int sum = 0;

        if(this.hasWrappedItems)
        {
            sum = this.wrappedAdapter.getItemCount() + this.sections.size();
        }

        return sum;
    }

    @Override
    public final long getItemId(int position)
    {
        // For a header, the id is Integer.MAX_VALUE minus its index among the headers, so the
        // second header gets MAX_VALUE - 1. For other rows this value is replaced by the wrapped
        // adapter's id.
        long id = Integer.MAX_VALUE - this.sections.indexOfKey(position);

        if(!this.isHeaderPosition(position))
        {
            id = this.wrappedAdapter.getItemId(this.toWrappedPosition(position));
        }

        return id;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // View type 0 is reserved for section headers.
        int viewType = 0;

        if(!this.isHeaderPosition(position))
        {
            // The shift by one keeps wrapped type 0 apart from the header type; it becomes 1.
            viewType = this.wrappedAdapter.getItemViewType(this.toWrappedPosition(position)) + 1;
        }

        return viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        RecyclerView.ViewHolder viewHolder;

        // The parameter named position receives the view type here; subtracting 1 restores the
        // wrapped adapter's own type.
        if(position == 0)
        {
            View view = LayoutInflater.from(this.context).inflate(this.headerLayout, viewGroup, false);
            viewHolder = new HeaderViewHolder(view, this.headerTextId);
        }
        else
        {
            viewHolder = this.wrappedAdapter.onCreateViewHolder(viewGroup, position - 1);
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Header positions have view type 0, so their holder was built as a HeaderViewHolder.
        if(this.isHeaderPosition(position))
        {
            ((HeaderViewHolder)holder).titleView.setText(this.sections.get(position).title);
        }
        else
        {
            this.wrappedAdapter.onBindViewHolder(holder, this.toWrappedPosition(position));
        }
    }

    public final boolean isHeaderPosition(int position)
    {
        return this.sections.get(position) != null;
    }

    public final int toWrappedPosition(int position)
    {
        int wrappedPosition;

        if(this.isHeaderPosition(position))
        {
            wrappedPosition = -1;
        }
        else
        {
            // Subtract every header placed at or before this position.
            int numberOfSectionsBefore = 0;

            // Counts, as a negative number, the headers at or before position. With headers at 0
            // and 3, position 4 gives -2, so it maps to wrapped item 2.
            for(int i = 0; i < this.sections.size(); ++i)
            {
                if(this.sections.valueAt(i).position <= position)
                {
                    numberOfSectionsBefore -= 1;
                }
                else
                {
                    // Keys ascend, so once one header lies past position, none later can count.
                    break;
                }
            }

            wrappedPosition = position + numberOfSectionsBefore;
        }

        return wrappedPosition;
    }

    public final void setSections(Section[] sections)
    {
        this.sections.clear();
        // This sorts the caller's array in place by wrappedIndex.
        Arrays.sort(sections, new SectionedAdapter.SectionComparator());
        int offset = 0;

        for(Section section : sections)
        {
            // Each earlier header pushes later ones down by one: wrappedIndex values 0 and 2
            // become positions 0 and 3. Two sections with equal wrappedIndex land on adjacent
            // positions.
            section.position = section.wrappedIndex + offset;
            this.sections.append(section.position, section);
            ++offset;
        }

        this.notifyDataSetChanged();
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleView;

        public HeaderViewHolder(View view, int titleTextViewId)
        {
            super(view);
            this.titleView = view.findViewById(titleTextViewId);
        }
    }

    public static final class SectionComparator implements Comparator<Section>
    {
        @Override
        public final int compare(Section lhs, Section rhs)
        {
            // Orders ascending by wrappedIndex, so headers are placed first to last.
            return lhs.wrappedIndex == rhs.wrappedIndex ? 0 : lhs.wrappedIndex < rhs.wrappedIndex ? -1 : 1;
        }
    }

    public static final class Section
    {
        public final int wrappedIndex;
        public final CharSequence title;
        /**
         * Set by setSections as the header's place in the combined list.
         */
        public int position;

        public Section(int wrappedIndex, CharSequence title)
        {
            this.wrappedIndex = wrappedIndex;
            this.title = title;
        }
    }
}
