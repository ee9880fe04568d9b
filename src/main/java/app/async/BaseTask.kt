package app.async

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * A background task of app/task: performTask does the work, deliverResult hands the outcome to
 * the caller's callback.
 */
abstract class BaseTask<T> {

    abstract suspend fun performTask()

    open fun deliverResult() {}

    /**
     * Called when a server call of performTask failed (no answer); the task sets its error result
     * here, which deliverResult then hands on.
     */
    open fun onCallFailed() {}

    /**
     * Runs performTask on the IO dispatcher, then deliverResult on the main thread.
     */
    fun execute() {
        CoroutineScope(Dispatchers.IO).launch {
            performOrFail()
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
            performOrFail()
        }
        deliverResult()
    }

    private suspend fun performOrFail() {
        try {
            performTask()
        } catch (e: IOException) {
            Log.w("BaseTask", "Server call failed", e)
            onCallFailed()
        }
    }
}
