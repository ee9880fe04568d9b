/*
 * Suspending extension that hands the token to the view model's auth repository.
 */
package app.auth

import com.ixtadex.inspect4all.OnboardingViewModel

suspend fun OnboardingViewModel.loginWithTokenCoroutine(token: String) {
    authRepository.loginWithToken(token)
}
