/*
 * Read-only set base on AbstractCollection whose equality compares size and then containment, and
 * whose hash sums element hashes, with null counting as zero.
 */
package app.collections

internal abstract class ReadOnlySet<E> : AbstractCollection<E>(), Set<E> {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Set<*>) return false
        if (this.size != other.size) return false

        return this.containsAll(other)
    }

    override fun hashCode(): Int {
        var hc = 0
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            hc += iterator.next()?.hashCode() ?: 0
        }
        return hc
    }
}
