package app.storage;

/**
 * Read access to stored values by key.
 */
public interface KeyValueStore {
    boolean contains(String key);

    String getString(String key);
}
