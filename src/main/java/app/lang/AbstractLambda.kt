/*
 * Serializable base for function objects that report their arity and print through Kotlin's lambda
 * renderer.
 */
package app.lang

import java.io.Serializable
import kotlin.jvm.internal.Reflection

abstract class AbstractLambda<R>(override val arity: Int) : FunctionWithArity<R>, Serializable {

    override fun toString(): String = Reflection.renderLambdaToString(this)
}
