package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.auth.AppContext;
import app.tabs.GroupTab;
import app.tabs.TabDescriptor;

/**
 * One CaseOverviewFragment page per case tab. The tab observer fills tabs and, per tab title,
 * POSITION_UNCHANGED (-1) or POSITION_NONE (-2) in tabPositions before it notifies the pager.
 */
public final class CasePagerAdapter extends FragmentStatePagerAdapter {
    public final Map<String, Integer> tabPositions = new LinkedHashMap<>();
    public final List<TabDescriptor> tabs = new ArrayList<>();

    public CasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CaseOverviewFragment.newInstance(tabs.get(position));
    }

    /**
     * A page keeps its place only when its tab is marked unchanged; any other page is rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof CaseOverviewFragment) {
            TabDescriptor tab = ((CaseOverviewFragment) object).tab;
            if (tab != null) {
                Integer position = tabPositions.get(tab.getTitle());
                if (position != null) {
                    return position;
                }
            }
        }
        return POSITION_NONE;
    }

    /**
     * The tab label followed by its case count, which the tab carries as tabPosition. A group tab
     * is labelled with the group's name.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        TabDescriptor tab = tabs.get(position);
        String label = tab instanceof GroupTab
                ? ((GroupTab) tab).description
                : AppContext.context.getString(tab.getTitleResId());
        return label + " (" + tab.tabPosition + ")";
    }
}
