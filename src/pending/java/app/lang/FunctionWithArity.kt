package app.lang

/**
 * arity is the number of parameters the function takes.
 */
interface FunctionWithArity<out R> : qh.a_2<R> {
    val arity: Int
}
