/*
 * Single-method callback that receives an ItemViewHolder for an entity type.
 */
package app.observe

fun interface ResultHandler<Entity : app.model.Entity> {
	fun handle(vh: ItemViewHolder<Entity>)
}
