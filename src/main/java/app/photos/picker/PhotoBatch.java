/*
 * Holds a list of URI items; the list constructor stores the given list itself, and the other
 * constructor starts with an empty list.
 */
package app.photos.picker;

import java.util.ArrayList;

import app.model2.UriItem;

public final class PhotoBatch {
    public final ArrayList<UriItem> items;

    public PhotoBatch(ArrayList arrayList) {
        this.items = arrayList;
    }

    public PhotoBatch() {
        this.items = new ArrayList<>();
    }
}
