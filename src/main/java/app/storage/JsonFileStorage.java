package app.storage;

import android.content.Context;

/**
 * Keeps JSON documents such as the active "endpoint" as files named by their key, directly in the
 * files folder, which always exists and which logout does not clear.
 */
public final class JsonFileStorage extends FileStorage {
    public JsonFileStorage(Context context) {
        super(context, context.getFilesDir());
    }
}
