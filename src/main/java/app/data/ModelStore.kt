package app.data

import android.content.Context
import app.callback.EntityTask
import app.callback.ResultCallback
import collection.EntityList
import app.model.Entity

/**
 * A repository with tasks that run a repository call for a single entity and
 * report to the callback whether any rows were changed
 */
abstract class ModelStore<T : Entity>
/**
 * Create a new [ModelStore] instance
 *
 * @param context Context passed on to [Repository]
 */
    (
    context: Context
) : Repository<T>(context) {

    /**
     * Marks the object deleted through markDeletedAll; the callback receives true only when at
     * least one row changed.
     */
    fun checkContains(
        `object`: T,
        callback: ResultCallback
    ) {
        ContainsCheck(`object`, callback, this).execute()
    }

    /**
     * Inserts the object; the callback receives true when insert returns a nonzero count.
     */
    fun checkRows(`object`: T, callback: ResultCallback) {
        RowCheck(`object`, callback, this).execute()
    }

    /**
     * Replaces the object; the callback receives true when replace returns a nonzero count.
     */
    fun checkCount(`object`: T, callback: ResultCallback) {
        CountCheck(`object`, callback, this).execute()
    }

    class ContainsCheck<T : Entity>(private val mObject: T, callback: ResultCallback, private val mStore: ModelStore<T>) :
        EntityTask<T>(mObject, callback) {
        override suspend fun perform(parameter: T): Any? {
            // markDeletedAll takes a list, so the single object goes into a one-element list.
            val delete = EntityList<T>(1)
            delete.add(mObject)
            return mStore.markDeletedAll(delete) != 0
        }
    }

    class RowCheck<T : Entity>(private val mObject: T, callback: ResultCallback, private val mStore: ModelStore<T>) :
        EntityTask<T>(mObject, callback) {
        override suspend fun perform(parameter: T): Any? {
            return mStore.insert(mObject) != 0
        }
    }

    class CountCheck<T : Entity>(private val mObject: T, callback: ResultCallback, private val mStore: ModelStore<T>) :
        EntityTask<T>(mObject, callback) {
        override suspend fun perform(parameter: T): Any? {
            return mStore.replace(mObject) != 0
        }
    }
}
