/*
 * Returns a new insertion-ordered set that holds one more element and leaves the input set
 * unchanged.
 */
package app.collections;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.MapsKt;

public final class SetsKt {
    public static final
    Set 	plus(Set set, Object object)
	{
        LinkedHashSet copy = new LinkedHashSet(MapsKt.mapCapacity(set.size() + 1));
        copy.addAll(set);
        // An element that is already present keeps its position, so the copy then equals the
        // input.
        copy.add((Object)object);
        LinkedHashSet result = copy;
        return (Set)result;
    }

    public SetsKt() {
        super();
    }
}
