/*
 * Size-bounded cache kept in an access-ordered LinkedHashMap, so get and put move an entry to the
 * end and eviction takes from the front. Subclasses override getSize to weigh items (each weighs 1
 * by default) and onItemEvicted to react to removals. Its public methods synchronize on the cache
 * instance.
 */
package app.io;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    public final LinkedHashMap    cache;
    public long                     maxSize;
    public long                     size;

    public LruCache(long maxSize) {
        super();
        // Access order, so the first entry is the least recently used.
        this.cache = new LinkedHashMap(100, 0.75F, true);
        this.maxSize = maxSize;
    }

    public int    getSize(Y item) {
        return 1;
    }

    public void    onItemEvicted(T key, Y item) {
    }

    public final synchronized Y    put(T key, Y value) {
        long itemSize = (long)(this.getSize(value));
        // An item weighing at least the whole budget is never stored. It is reported as evicted at
        // once, and any existing entry for the key stays.
        if(itemSize >= this.maxSize) {
            this.onItemEvicted(key, value);
            return null;
        }

        if(value != null) {
            this.size += itemSize;
        }

        Object previous = this.cache.put(key, value);
        if(previous != null) {
            this.size -= (long)(this.getSize((Y) previous));
            // Replacing a value with an equal one is not reported as an eviction.
            if(!previous.equals(value)) {
                this.onItemEvicted(key, (Y) previous);
            }
        }

        this.trimToSize(this.maxSize);
        return (Y) previous;
    }

    public final synchronized void    trimToSize(long targetSize) {
        // Removes least recently used entries one at a time until the total fits, reporting each
        // removal.
        while(this.size > targetSize) {
            Iterator iterator = this.cache.entrySet().iterator();
            Object entry = iterator.next();
            Object value = ((Map.Entry)entry).getValue();
            this.size -= (long)(this.getSize((Y) value));
            Object key = ((Map.Entry)entry).getKey();
            iterator.remove();
            this.onItemEvicted((T) key, (Y) value);
        }
    }

    public final synchronized Y    get(T key) {
        return (Y) this.cache.get(key);
    }
}
