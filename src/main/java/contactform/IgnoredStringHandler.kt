package contactform

internal object IgnoredStringHandler : (String) -> Unit {
    /**
     * Accepts any string and drops it, so edits routed here change no state.
     */
    override fun invoke(value: String) {
        // The value is ignored.
    }
}
