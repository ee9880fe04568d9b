package app.storage;

import android.content.Context;

/**
 * Reads the values that JsonFileStorage keeps, so every reader sees the same stored endpoint.
 */
public final class LocalKeyValueStore implements KeyValueStore {
    public final FileStorage storage;

    public LocalKeyValueStore(Context context) {
        this.storage = new JsonFileStorage(context);
    }

    @Override
    public boolean contains(String key) {
        return storage.exists(key);
    }

    @Override
    public String getString(String key) {
        return storage.readTextByName(key);
    }
}
