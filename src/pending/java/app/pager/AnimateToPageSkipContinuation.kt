// The coroutine base classes and metadata used here are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pager

import kotlin.coroutines.Continuation

import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Keeps the state of animateToPageSkip across suspension. Each resume calls back into that method
 * with this object as its continuation.
 */
@DebugMetadata(c = "com.google.accompanist.pager.PagerState", f = "PagerState.kt", l = [407], m = "animateToPageSkip")
class AnimateToPageSkipContinuation(
    val self: PagerState,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var pagerState: PagerState? = null
    var stateLabel = 0
    var fraction = 0f
    var result: Any? = null
    var resultLabel = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keep the raw result value, unboxed
        this.result = result.value
        // Setting the sign bit lets the callee tell a resume from a fresh call.
        resultLabel = resultLabel or Int.MIN_VALUE
        return self.animateToPageSkip(0, 0f, null, 0f, this)
    }
}
