package app.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * A background task of app/task: performTask does the work, deliverResult hands the outcome to
 * the caller's callback.
 */
abstract class BaseTask<T> {

    abstract suspend fun performTask()

    open fun deliverResult() {}

    /**
     * Runs performTask on the IO dispatcher, then deliverResult on the main thread.
     */
    fun execute() {
        CoroutineScope(Dispatchers.IO).launch {
            performTask()
            withContext(Dispatchers.Main) {
                deliverResult()
            }
        }
    }

    /**
     * Runs the task on the calling thread and delivers the result there.
     */
    fun run() {
        runBlocking {
            performTask()
        }
        deliverResult()
    }
}
