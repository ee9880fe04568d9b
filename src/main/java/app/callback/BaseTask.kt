package app.callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseTask<ArgType> (val argument: ArgType, val listener: ResultCallback?) {
    abstract suspend fun perform(argument: ArgType) : Any?

    // Runs the entity task's coroutine on the IO dispatcher
    fun execute() {
        // Only EntityTask subclasses can run here, because execute launches the EntityTask
        // coroutine.
        CoroutineScope(Dispatchers.IO).launch { (this@BaseTask as EntityTask<*>).coroutine() }
    }
}
