package app.data

import android.content.ContentValues
import app.callback.EntityTask
import app.callback.ResultCallback
import app.model.Entity

/**
 * A task that bulk-inserts the given content values through the store's
 * provider or, when there is none, through its content resolver
 */
class InsertTask(
    model: Entity,
    callback: ResultCallback,
    private val mStore: ModelStore<Entity>,
    private val mContentValues: ContentValues
) : EntityTask<Entity>(model, callback) {
    override suspend fun perform(parameter: Entity): Any? {
        val uri = mStore.contentUri
        val values = arrayOf(mContentValues)
        val provider = mStore.provider
        val result: Int
        // The provider is used first. With neither provider nor resolver the count stays 0, so the
        // result is false.
        if (null != provider) {
            result = provider.bulkInsert(uri, values)
        } else {
            val resolver = mStore.resolver
            result = resolver?.bulkInsert(uri, values) ?: 0
        }
        // True when at least one row was inserted.
        return result != 0
    }
}
