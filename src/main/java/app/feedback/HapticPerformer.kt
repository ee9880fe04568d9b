package app.feedback

/**
 * Performs one haptic feedback effect on whatever the implementation is bound to.
 */
internal interface HapticPerformer {
    fun performHaptic()
}
