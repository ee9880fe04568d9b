package sorting;

import java.util.Comparator;

import app.template.TemplateCategoryItem;

/**
 * Orders of the template screens.
 */
public final class Comparators {
    /**
     * Template categories by name, ignoring case; a missing name sorts first. Names that differ
     * only in case compare equal, so a stable sort keeps their earlier order.
     */
    public static final Comparator<TemplateCategoryItem> categoryComparator = (first, second) -> {
        String a = first.name != null ? first.name : "";
        String b = second.name != null ? second.name : "";
        return a.compareToIgnoreCase(b);
    };

    private Comparators() {
    }
}
