/*
 * ArrayMap that memoises hashCode and computes it on the first call after a change. Each
 * overridden mutator resets the cache to zero before it delegates.
 */
package app.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {
    public int    cachedHash;

    public final void    clear() {
        this.cachedHash = 0;
        super.clear();
    }

    public final int    hashCode() {
        // Zero means not computed, so a map whose real hash is zero, such as an empty one,
        // recomputes on every call.
        if(this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }

        return this.cachedHash;
    }

    public final void    putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    public final V    removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    public final V    setValueAt(int index, V value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    public final V    put(K key, V value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }

    public CachedHashArrayMap() {
        super();
    }
}
