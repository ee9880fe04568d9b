/*
 * Two states drive the register button: Idle, or Loading during a request.
 */
package contactform

sealed class RegisterUiState {
    object Idle : RegisterUiState()
    object Loading : RegisterUiState()
}
