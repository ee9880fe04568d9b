/*
 * Suspending lambda that runs in the empty context and reports its arity through FunctionBase;
 * toString renders it as a lambda when it has no completion, and otherwise uses the base
 * continuation's text.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Restricted suspending lambda with a fixed arity of two.
 */
abstract class LambdaContinuation(completion: Continuation<Any?>?) : RestrictedContinuation(completion), FunctionBase<Any?> {
    private val fixedArity = 2

    final override val arity: Int
        get() = fixedArity

    final override fun toString(): String =
            if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
