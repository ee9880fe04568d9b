package otp

/**
 * States of the one-time-password screen: Idle waits for input, Verifying shows progress.
 */
sealed class OtpState {
    object Idle : OtpState()
    object Verifying : OtpState()
}
