/*
 * Keeps a coroutine context, the completion's own by default, and on release hands an intercepted
 * continuation back to the interceptor found in that context. Reading context throws when no
 * context was stored.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContextualContinuation : BaseContinuation {
    private val _context: CoroutineContext?

    @Transient
    private var intercepted: Continuation<Any>? = null

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Skipped when nothing was intercepted or the interceptor returned this same continuation.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation as Continuation<Any>
    }

    override
    val context: CoroutineContext
        get() = _context!!
}
