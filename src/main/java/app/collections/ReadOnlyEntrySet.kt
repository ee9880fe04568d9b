/*
 * Base for mutable-set views whose size comes from an abstract entry count.
 */
package app.collections

internal abstract class ReadOnlyEntrySet<E> : java.util.AbstractSet<E>(), MutableSet<E> {

    abstract val entryCount: Int

    override val size: Int get() = entryCount

}
