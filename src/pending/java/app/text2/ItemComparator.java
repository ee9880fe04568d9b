package app.text2;

import java.util.Comparator;

import qh.e_2;

import app.template.TemplateCategoryItem;

public final class ItemComparator implements Comparator {

    public static final ItemComparator nameComparator;
    public static final ItemComparator rangeComparator;

    static {
        rangeComparator = new ItemComparator(0);
        nameComparator = new ItemComparator(1);
    }

    public final int mode;

    public ItemComparator(int value) {
        this.mode = value;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                e_2 rangeValue1 = (e_2) o;
                e_2 rangeValue2 = (e_2) o2;

                // Mode 0 orders by p minus o: p=10, o=4 gives 6, p=5, o=2 gives 3, so the second
                // sorts first.
                return ((Number) rangeValue1.p).intValue() - ((Number) rangeValue1.o).intValue()
                        - (((Number) rangeValue2.p).intValue() - ((Number) rangeValue2.o).intValue());

            default:
                TemplateCategoryItem item1 = (TemplateCategoryItem) o;
                TemplateCategoryItem item2 = (TemplateCategoryItem) o2;
                // Case-sensitive and throws on a null name; "Zebra" sorts before "apple".
                return item1.name.compareTo(item2.name);
        }
    }
}
