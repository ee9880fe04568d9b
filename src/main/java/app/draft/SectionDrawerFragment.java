/*
 * Drawer that lists a draft's sections above a footer with share and finalize actions. Sections
 * arrive as JSON strings through addSection, are parsed with Gson and merged into the adapter by
 * key, and the first section to arrive becomes selected. Row clicks go through selectSection,
 * which moves selection bit 0, notifies the editor activity and redraws the list, while the
 * setSection methods set other flag bits by key. onViewCreated creates mAdapter, so every method
 * that touches the adapter needs the view to have been created first.
 */
package app.draft;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParseException;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.account.ColorScheme;
import app.account.Configuration2;
import app.endpoint.ActionClickListener;
import app.helper.endpoints.ViewTintHelper;
import ui.datasource.NavClickListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import sectionmodel.SectionData;

public class SectionDrawerFragment extends Fragment implements AdapterView.OnItemClickListener, SectionsView {

    public SectionAdapter mAdapter;
    public SectionCallbacks mCallbacks;
    public View mFooterView;
    /**
     * mShareEnabled and mFinalized are read only when createFooterView runs, so after changing
     * them refreshFooter must be called to rebuild the footer.
     */
    public boolean mFinalized;
    public Section mSelectedSection;
    public boolean mShareEnabled;
    public final Gson mParser = new GsonBuilder().create();

    /**
     * Has no methods; the fragment casts mCallbacks to DraftEditorActivity wherever it uses it, so
     * any other implementation would throw ClassCastException.
     */
    public interface SectionCallbacks {
    }

    public void addSection(String str) {
        try {
            // A null result, as Gson gives for null input, adds nothing.
            SectionData sectionData = (SectionData) this.mParser.fromJson(str, SectionData.class);
            Section section;
            if (sectionData != null) {
                section = new Section(sectionData);
            } else {
                section = null;
            }
            if (section != null) {
                // indexOf matches by key through Section.equals, so a section whose key is already
                // listed replaces that entry in place and keeps its position. The replacement
                // starts with fresh flags, so an earlier selection or modified mark for that key
                // is not carried over.
                if (this.mAdapter.mSections.indexOf(section) == -1) {
                    this.mAdapter.mSections.add(section);
                } else {
                    SectionAdapter sectionAdapter = this.mAdapter;
                    ArrayList arrayList = sectionAdapter.mSections;
                    arrayList.set(arrayList.indexOf(section), section);
                }
                // Selects the section only when it is now the sole entry: the first add selects
                // it, and replacing the only section also selects the new object, while later adds
                // keep the current selection.
                if (this.mAdapter.getCount() == 1) {
                    this.mSelectedSection = section;
                    section.setSelected(true);
                }
                this.mAdapter.notifyDataSetChanged();
            }
        } catch (JsonParseException e) {
            // malformed section JSON is ignored
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.draft_section_drawer, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ListView listView = view.findViewById(R.id.draft_section_drawer_sections);
        this.mAdapter = new SectionAdapter(getContext());
        this.mFooterView = createFooterView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(-5592406));
        listView.setDividerHeight(1);
        // The footer becomes the row right after the last section, at position getCount(), which
        // onItemClick relies on.
        listView.addFooterView(this.mFooterView);
        listView.setAdapter(this.mAdapter);
        ColorScheme colors = Configuration2.instance.colors;
        view.setBackgroundColor(colors.primaryColor);
        ((TextView) view.findViewById(R.id.draft_section_drawer_header)).setBackgroundColor(colors.primaryColor);
    }

    public View createFooterView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.draft_section_footer, null, false);
        View findViewById = inflate.findViewById(R.id.draft_section_footer_share);
        // Share is shown only while sharing is enabled and the draft is not finalized; visibility
        // 0 is View.VISIBLE and 8 is View.GONE, so otherwise the button takes no space.
        if (this.mShareEnabled && !this.mFinalized) {
            findViewById.setVisibility(0);
            findViewById.setOnClickListener(new ActionClickListener(this, 3));
        } else {
            findViewById.setVisibility(8);
        }
        View finalizeView = inflate.findViewById(R.id.draft_section_footer_finalize);
        LinearLayout linearLayout2 = (LinearLayout) finalizeView.findViewById(R.id.draft_section_finalize_button_container);
        // The finalize button is tinted with the scheme's secondary color, and its label reads
        // confirm once mFinalized is set and finish before that.
        ViewTintHelper.tintBackground(linearLayout2, Configuration2.instance.colors.secondaryColor);
        ((TextView) linearLayout2.findViewById(R.id.draft_section_finalize_button_label)).setText(this.mFinalized ? getContext().getString(R.string.generic_action_confirm) : getContext().getString(R.string.generic_action_finish));
        linearLayout2.setOnClickListener(new NavClickListener(this, 2));
        return inflate;
    }

    /**
     * Returns the first section with bit 2 set, the bit written by setSectionFinalized; neither
     * selection bit 0 nor mSelectedSection is consulted, and null comes back when no section has
     * that bit.
     */
    public Section getSelectedSection() {
        Iterator<Section> it = this.mAdapter.mSections.iterator();
        while (it.hasNext()) {
            Section next = it.next();
            if (next.flags.get(2)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // the footer sits right after the last section
        if ((i == this.mAdapter.getCount() ? 1 : 0) == 0) {
            selectSection(((DraftSectionView) view).getSection());
        }
    }

    public void selectSection(Section section) {
        Section section2 = this.mSelectedSection;
        // A reference comparison: clicking the section that is already selected does nothing, with
        // no callback and no redraw.
        if (section2 != section) {
            if (section2 != null) {
                section2.setSelected(false);
            }
            this.mSelectedSection = section;
            section.setSelected(true);
            SectionCallbacks sectionCallbacks = this.mCallbacks;
            if (sectionCallbacks != null) {
                Section selected = this.mSelectedSection;
                DraftEditorActivity draftEditorActivity = (DraftEditorActivity) sectionCallbacks;
                // When the activity's currentFragment is null only onSectionChanged runs;
                // otherwise that fragment hears of the new selection first.
                DraftEditorActivity.DraftEditorCallbacks draftEditorCallbacks = (DraftEditorActivity.DraftEditorCallbacks) draftEditorActivity.currentFragment;
                if (draftEditorCallbacks != null) {
                    draftEditorCallbacks.onDrawerItemSelected(selected);
                }
                draftEditorActivity.onSectionChanged();
            }
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void setSectionModified(String str, boolean z) {
        // Bit 3 marks the section modified; an unknown key is handed to the activity's submitTitle
        // instead, after findSection has logged it.
        Section findSection = this.mAdapter.findSection(str);
        if (findSection != null) {
            findSection.flags.set(3, z);
            this.mAdapter.notifyDataSetChanged();
            return;
        }
        ((DraftEditorActivity) this.mCallbacks).submitTitle(str);
    }

    public void setSectionFinalized(String str, boolean z) {
        Section findSection = this.mAdapter.findSection(str);
        if (findSection != null) {
            // Bit 2 is the bit getSelectedSection looks for; unknown keys again go to submitTitle.
            findSection.flags.set(2, z);
            this.mAdapter.notifyDataSetChanged();
            return;
        }
        ((DraftEditorActivity) this.mCallbacks).submitTitle(str);
    }

    public void setSectionVisible(String str, boolean z) {
        Section findSection = this.mAdapter.findSection(str);
        if (findSection != null) {
            // Bit 1 marks the section hidden.
            findSection.flags.set(1, !z);
            this.mAdapter.notifyDataSetChanged();
            return;
        }
        ((DraftEditorActivity) this.mCallbacks).submitTitle(str);
    }

    /**
     * Nothing happens while there is no view. The footer is swapped so the current share and finalize
     * state is shown.
     */
    public void refreshFooter() {
        View view = this.getView();
        if (view != null) {
            ListView listView = view.findViewById(R.id.draft_section_drawer_sections);
            // The old footer is removed before the new one is added, so the list never holds two
            // footers.
            listView.removeFooterView(this.mFooterView);
            this.mFooterView = createFooterView();
            listView.addFooterView(this.mFooterView);
        }
    }

    public void onSectionClicked(Section section) {
        selectSection(section);
    }
}
