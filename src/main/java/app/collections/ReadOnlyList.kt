/*
 * Base for list views that supply their element count and elements through abstract members, with
 * size taken from elementCount.
 */
package app.collections

internal abstract class ReadOnlyList<E> : java.util.AbstractList<E>(), MutableList<E> {

    abstract val elementCount: Int

    abstract fun getElement(index: Int): E

    override fun removeAt(index: Int): E = getElement(index)

    override val size: Int get() = elementCount

}
