/*
 * Four singleton states that drive the SMS screen's controls and hint.
 */
package sms

sealed class SmsUiState {
    object Idle : SmsUiState()
    object Verifying : SmsUiState()
    object CodeSent : SmsUiState()
    object Loading : SmsUiState()
}
