/*
 * Serves the mutable mSections list to a list view and binds the section at each position to a
 * reused DraftSectionView row. Item ids are plain positions, so they change when sections are
 * inserted or replaced. Callers edit mSections directly and must call notifyDataSetChanged
 * afterwards.
 */
package app.draft;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class SectionAdapter extends BaseAdapter {
    public final Context mContext;
    public final ArrayList<Section> mSections = new ArrayList<>();

    @Override
    public int getCount() {
        return this.mSections.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mSections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public SectionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is cast to DraftSectionView, so this adapter expects only its own
            // rows back as convertView.
            view = new DraftSectionView(this.mContext);
        }
        ((DraftSectionView) view).setSection(this.mSections.get(i));
        return view;
    }

    public Section findSection(String str) {
        Iterator<Section> it = this.mSections.iterator();
        while (it.hasNext()) {
            Section next = it.next();
            if (next.key.equals(str)) {
                return next;
            }
        }
        // A linear scan by key; with no match it logs an error and returns null, which callers
        // must handle.
        Log.e("Section", "Section " + str + " not found");
        return null;
    }
}
