/*
 * Mutable key of up to three classes for map lookups; set lets one instance be refilled between
 * lookups. first and second must be non-null, while third may be null. Changing a key while it
 * sits in a map breaks lookups of that entry.
 */
package app.io;

public final class MultiClassKey {
    public Class<?>    first;
    public Class<?>    second;
    public Class<?>    third;

    public MultiClassKey() {
        super();
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        super();
        this.set(first, second, third);
    }

    public final void    set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean    equals(Object that) {
        if(this == that) {
            return true;
        }

        // Requires the exact class, not a subclass.
        if((that == null) || (MultiClassKey.class != that.getClass())) {
            return false;
        }

        if(!this.first.equals(((MultiClassKey)that).first)) {
            return false;
        }

        if(!this.second.equals(((MultiClassKey)that).second)) {
            return false;
        }

        if(!Utils.nullSafeEquals(this.third, ((MultiClassKey)that).third)) {
            return false;
        }

        return true;
    }

    public final int    hashCode() {
        // Combined as (31*h1 + h2)*31 + h3, where h3 is 0 when third is null.
        int hash = (this.first.hashCode() * 0x1F + this.second.hashCode()) * 0x1F;
        Class<?> thirdClass = this.third;
        int thirdHash;
        if(thirdClass != null) {
            thirdHash = thirdClass.hashCode();
        }
        else {
            thirdHash = 0;
        }

        return hash + thirdHash;
    }

    /**
     * third is not included in the text.
     */
    public final String    toString() {
        StringBuilder  text = new StringBuilder("MultiClassKey{first=");
        text.append(this.first);
        text.append(", second=");
        text.append(this.second);
        text.append('}');

        return text.toString();
    }
}
