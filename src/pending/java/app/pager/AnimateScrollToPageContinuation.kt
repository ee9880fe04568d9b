// The coroutine base classes and metadata used here are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pager

import androidx.compose.animation.core.AnimationSpec

import androidx.compose.foundation.gestures.ScrollScope

import kotlin.coroutines.Continuation

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlin.coroutines.jvm.internal.DebugMetadata

import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend-lambda state machine that scrolls the pager to targetPage. It chooses either the skip
 * animation or the linear animation, and records through label where execution resumes after a
 * suspension.
 */
@DebugMetadata(c = "com.google.accompanist.pager.PagerState\$animateScrollToPage\$2", f = "PagerState.kt", l = [297, 299], m = "invokeSuspend")
class AnimateScrollToPageContinuation(
    val pagerState: PagerState,
    val targetPage: Int,
    val allowSkip: Boolean,
    val pageOffset: Float,
    val animationSpec: AnimationSpec<Float>,
    val scrollVelocity: Float,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<ScrollScope, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the first run, 1 after the skip animation starts, 2 after the linear
     * animation starts. Any other value throws.
     */
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended: Any = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // The start index is the index stored on the page data at currentPage. If that
                // index is null, the !! throws.
                val distance: Int = pagerState.pages[pagerState.currentPage].getIndex()!!
                // In unit-test mode the target page is used as given. Otherwise offsetTarget
                // adjusts it using the current page offset.
                val targetDistance: Int = if (pagerState.isUnitTest) {
                    targetPage
                } else {
                    PagerState.Companion.offsetTarget(
                        targetPage,
                        pagerState.getCurrentPageOffset()
                    )
                }
                val pageDistance: Int = Math.abs(targetDistance - distance)
                // Jumps of more than four pages use the skip animation when allowSkip is set. For
                // example, start 2 and target 9 give 7, so the skip animation runs; target 5 gives
                // 3, so the linear one runs.
                if (allowSkip && pageDistance > 4) {
                    // label is set before the call so that, after a suspension, the resumed run
                    // goes to the 1, 2 branch instead of starting the animation again.
                    label = 1
                    if (pagerState.animateToPageSkip(
                            targetDistance,
                            pageOffset,
                            animationSpec,
                            scrollVelocity,
                            this
                        ) === coroutineSuspended
                    )
                    {
                        // Passes the suspension up. The animation later resumes this object
                        // through invokeSuspend.
                        return coroutineSuspended
                    }
                } else {
                    label = 2
                    if (pagerState.animateToPageLinear(
                            targetDistance,
                            pageOffset,
                            animationSpec,
                            scrollVelocity,
                            this
                        ) === coroutineSuspended
                    ) {
                        return coroutineSuspended
                    }
                }
            }
            // On resume, any failure from the animation is rethrown here; a success falls through
            // and returns Unit.
            1, 2 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Builds a fresh instance with the same captured arguments for each start. The value argument,
     * the scroll scope, is not stored.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        return AnimateScrollToPageContinuation(
            pagerState,
            targetPage,
            allowSkip,
            pageOffset,
            animationSpec,
            scrollVelocity,
            (completion as Continuation<Any?>)
        )
    }

    override fun invoke(
        scope: ScrollScope,
        completion: Continuation<Unit>
    ): Any? {
        // Starts a new run at label 0 with a successful Unit result. The return is either
        // COROUTINE_SUSPENDED or Unit.
        return (create(scope, completion) as AnimateScrollToPageContinuation).invokeSuspend(Result.success(Unit))
    }
}
