package app.storage;

import android.content.Context;

/**
 * Keeps JSON documents such as the active "endpoint" as files named by their key. The folder is
 * not one of the data folders that logout clears.
 */
public final class JsonFileStorage extends FileStorage {
    public JsonFileStorage(Context context) {
        super(context, "store");
    }
}
