/*
 * Function object type that exposes its parameter count as arity.
 */
package app.lang

import kotlin.jvm.internal.FunctionBase

interface FunctionWithArity<out R> : FunctionBase<R> {
    override val arity: Int
}
