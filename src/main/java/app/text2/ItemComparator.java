/*
 * Compares items in one of two modes, chosen by the constructor's int. Mode 0 compares kotlin
 * Pairs of numbers by span (second minus first). Any other mode compares TemplateCategoryItems by
 * name. Two shared instances cover the two modes.
 */
package app.text2;

import java.util.Comparator;

import kotlin.Pair;

import app.template.TemplateCategoryItem;

public final class ItemComparator implements Comparator {

    public static final ItemComparator nameComparator;
    public static final ItemComparator rangeComparator;

    static {
        rangeComparator = new ItemComparator(0);
        nameComparator = new ItemComparator(1);
    }

    /**
     * 0 selects the span mode used by rangeComparator, and any other value selects the name mode;
     * arguments of the wrong type throw ClassCastException.
     */
    public final int mode;

    public ItemComparator(int value) {
        this.mode = value;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                Pair rangeValue1 = (Pair) o;
                Pair rangeValue2 = (Pair) o2;

                // Mode 0 orders by second minus first: (4, 10) gives 6, (2, 5) gives 3, so the second
                // sorts first.
                return ((Number) rangeValue1.getSecond()).intValue() - ((Number) rangeValue1.getFirst()).intValue()
                        - (((Number) rangeValue2.getSecond()).intValue() - ((Number) rangeValue2.getFirst()).intValue());

            default:
                TemplateCategoryItem item1 = (TemplateCategoryItem) o;
                TemplateCategoryItem item2 = (TemplateCategoryItem) o2;
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; a null name
                // throws NullPointerException.
                return item1.name.compareTo(item2.name);
        }
    }
}
