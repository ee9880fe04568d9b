package app.locked

/**
 * Typed wrapper around a delegate function.
 */
class ForwardAction(private val delegate: () -> Unit) : () -> Unit {
    /**
     * Adds no behaviour; each invocation calls the delegate once.
     */
    override fun invoke() {
        delegate()
    }
}
