package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs suspend calls from Java. A block receives the continuation and hands it to a suspend
 * function as its last argument (e.g. `cont -> new X(api).invokeSuspend(cont)`), returning what
 * that function returns, so a call that suspends is resumed through the continuation.
 */
object CoroutineLauncher {

    /**
     * Blocks the calling thread until the suspend call in [block] finishes and returns its result;
     * an exception of the call is rethrown.
     */
    @JvmStatic
    fun runBlocking(block: (Continuation<Any?>) -> Any?): Any? = kotlinx.coroutines.runBlocking {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block(continuation) }
    }

    /**
     * A scope whose coroutines run in [context].
     */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /**
     * Starts the suspend call in [block] in [scope] without waiting for it.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, block: (Continuation<Any?>) -> Any?): Job = scope.launch {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block(continuation) }
    }
}
