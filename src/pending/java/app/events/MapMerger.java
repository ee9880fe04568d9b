/*
 * Static helpers for MessageMap values: checkEmptyMerge returns normally only for an empty map,
 * and mergeMaps copies source entries into target, replacing an immutable target with a mutable
 * map first.
 */
package app.events;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapMerger {
    // Throws a NullPointerException as soon as the map holds an entry.
    public static final void checkEmptyMerge(final Object o, final Object o2) {
        final MessageMap map = (MessageMap) o;
        final MessageMapEntry entryType = (MessageMapEntry) o2;
        if (map.isEmpty()) {
            return;
        }
        final Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Object, Object> entry = iterator.next();
            entry.getKey();
            entry.getValue();
            throw null;
        }
    }


    /**
     * An empty source returns target unchanged, even when immutable; otherwise an immutable target
     * is replaced by a new MessageMap, either empty or built from target, so callers must use the
     * returned map rather than the argument.
     */
    public static final Object mergeMaps(Object o, Object o2) {
        MessageMap target = (MessageMap) o;
        final AbstractMap source = (MessageMap) o2;
        if (!source.isEmpty()) {
            if (!target.isMutable) {
                if (target.isEmpty()) {
                    target = new MessageMap<>();
                } else {
                    target = new MessageMap<>(target);
                }
            }
            target.ensureMutable();
            if (!source.isEmpty()) {
                target.putAll(source);
            }
        }
        return target;
    }



}
