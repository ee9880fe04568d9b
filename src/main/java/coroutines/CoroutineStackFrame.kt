package coroutines

/**
 * A frame of a coroutine's call stack.
 */
interface CoroutineStackFrame {
    /**
     * The frame of the caller.
     */
    public val callerFrame: CoroutineStackFrame?
}
