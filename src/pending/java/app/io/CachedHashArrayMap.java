package app.io;

import p.a_2;
import p.h;

/**
 * Every mutating override clears the cached hash before delegating, so hashCode never returns a
 * stale value.
 */
public final class CachedHashArrayMap<K, V> extends a_2<K, V> {
    /**
     * 0 means "not computed". A map whose real hash is 0 is recomputed on every call.
     */
    public int    cachedHash;

    public final void    clear() {
        this.cachedHash = 0;
        super.clear();
    }

    public final int    hashCode() {
        if(this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }

        return this.cachedHash;
    }

    public final void    l(h<? extends K, ? extends V> map) {
        this.cachedHash = 0;
        super.l(map);
    }

    public final V    m(int index) {
        this.cachedHash = 0;
        return super.m(index);
    }

    public final V    n(int index, V value) {
        this.cachedHash = 0;
        return super.n(index, value);
    }

    public final V    put(K key, V value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }

    public CachedHashArrayMap() {
        super();
    }
}
