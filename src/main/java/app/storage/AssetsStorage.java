/*
 * Keeps files in the internal "assets" directory, using the base name mapping with no suffix.
 */
package app.storage;

import android.content.Context;

public final class AssetsStorage extends FileStorage {
    public AssetsStorage(Context context) {
        super(context, "assets");
    }

}
