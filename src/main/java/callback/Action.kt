package callback

/**
 * A navigation or UI action without arguments.
 */
fun interface Action {
    fun invoke()
}
