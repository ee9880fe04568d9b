package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base class for continuations with restricted suspension; the completion,
 * if any, must run in the empty coroutine context.
 */
abstract class RestrictedContinuation(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    /**
     * A null completion is allowed; any completion with another context fails with
     * IllegalArgumentException.
     */
    init {
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    /**
     * Always empty, whatever context the completion carried.
     */
    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
