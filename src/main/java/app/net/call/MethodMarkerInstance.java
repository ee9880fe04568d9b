/*
 * Hand-built instance of the MethodMarker annotation, shared through INSTANCE so code can supply
 * the annotation without reading it from a method by reflection.
 */
package app.net.call;

import java.lang.annotation.Annotation;

public final class MethodMarkerInstance implements MethodMarker
{
    public static final MethodMarkerInstance INSTANCE = new MethodMarkerInstance();

    @Override
    public final Class<? extends Annotation> annotationType()
    {
        return MethodMarker.class;
    }

    @Override
    public final boolean equals(Object o)
    {
        // The annotation has no members, so any MethodMarker instance counts as equal.
        return o instanceof MethodMarker;
    }

    @Override
    public final int hashCode()
    {
        // With no members the hash is the empty sum, zero, as the Annotation contract requires.
        return 0;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("@").append(MethodMarker.class.getName()).append("()");
        return sb.toString();
    }
}
