package app.callback

import app.model.Entity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * perform must return a non-null Boolean, because the result is cast before the listener gets it.
 */
abstract class EntityTask<T : Entity>(entity: T, listener: ResultCallback?) : BaseTask<T>(entity, listener) {
    // Performs the task, then reports the result to the listener on the main thread
    val coroutine: suspend () -> Unit = {
        val param = perform(argument) as Boolean
        CoroutineScope(Dispatchers.Main).launch  {
            listener?.onResult(param)
        }
    }
}
