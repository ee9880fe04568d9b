/*
 * A sealed style spec whose equality and hashing depend only on its properties, with merge filling
 * unset values from another spec.
 */
package app.anim

public sealed class StyleSpec {

    internal abstract fun getStyle() : StyleProperties

    /**
     * Non-null properties here win. For example, a=null, b=2 merged with a=1, b=3 gives a=1, b=2.
     */
    public fun merge(with: StyleSpec) : StyleSpec {
        return ResolvedStyle(
            StyleProperties(
            a = getStyle().a ?: with.getStyle().a,
            b = getStyle().b ?: with.getStyle().b,
            c = getStyle().c ?: with.getStyle().c,
            d = getStyle().d ?: with.getStyle().d
        ))
    }
    override fun equals(other: Any?): Boolean = (other is StyleSpec) && (other.getStyle() == getStyle())

    override fun hashCode(): Int = getStyle().hashCode()


    public companion object {

        public val default : StyleSpec = ResolvedStyle(
            StyleProperties()
        )
    }
}
