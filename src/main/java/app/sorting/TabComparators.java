package app.sorting;

import java.util.Comparator;

import app.tabs.GroupTab;

/**
 * Orders of the case tabs.
 */
public final class TabComparators {
    /**
     * Group tabs by the group's name (which the tab keeps as its description), ignoring case.
     */
    public static final Comparator<GroupTab> COMPARATOR_DEFAULT_BY_NAME = (first, second) -> {
        String a = first.description != null ? first.description : "";
        String b = second.description != null ? second.description : "";
        return a.compareToIgnoreCase(b);
    };

    private TabComparators() {
    }
}
