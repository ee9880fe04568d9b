/*
 * Wraps a no-argument callback as a function object that forwards each invocation.
 */
package app.switchaccount

class CallbackRunner(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
