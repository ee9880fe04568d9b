package app.collections;

import java.util.LinkedHashSet;
import java.util.Set;

import li.t0_2;

import q2.e_2;

public final class SetsKt extends t0_2 {
    public static final
    Set 	plus(Set set, Object object)
	{
        // Returns a new insertion-ordered set with the element last; the input set is not changed.
        // An element already present keeps its place.
        LinkedHashSet copy = new LinkedHashSet(e_2.m(set.size() + 1));
        copy.addAll(set);
        copy.add((Object)object);
        LinkedHashSet result = copy;
        return (Set)result;
    }

    public SetsKt() {
        super();
    }
}
