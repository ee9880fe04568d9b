package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Suspending lambda that reports the arity it was created with.
 */
abstract class ArityLambdaContinuation(
    final override val arity: Int,
    completion: Continuation<Any?>?
) : ContextualContinuation(completion), FunctionBase<Any?> {
    /**
     * Without a completion the lambda's signature is rendered; otherwise the base description is
     * used.
     */
    final override fun toString(): String =
            if (completion == null) Reflection.renderLambdaToString(this) else super.toString()

}
