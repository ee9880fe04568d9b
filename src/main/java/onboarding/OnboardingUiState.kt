/*
 * The two UI states the onboarding screen shows: loading packs, or ready.
 */
package onboarding

sealed class OnboardingUiState {
    object Loading : OnboardingUiState()
    object Ready : OnboardingUiState()
}
