package com.ixtadex.inspect4all.ui.feature.login

import androidx.lifecycle.MutableLiveData
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.intro.IntroductionViewModel
import app.ui.nav.FormState
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel
import android.util.Patterns
import app.ui.nav.IntroductionPacksNavigation
import com.ixtadex.inspect4all.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Pack list and selection come from the parent, backed by the same IntroductionViewModel passed
 * here.
 */
class LoginViewModel(
    private val authRepository: AuthRepository,
    @JvmField val introductionPacksRepository: IntroductionViewModel,
) : IntroductionPacksViewModel(introductionPacksRepository) {

    /**
     * The form starts in the shared Success instance.
     */
    private val initialState = MutableStateFlow<FormState>(FormState.Initial)
    val state = initialState
    val _state get() = initialState

    /**
     * The pack load state of a load asked for on this screen (not the process-wide one, which stays
     * Ready); Ready leads on to the packs or to sign-up once.
     */
    val events = MutableLiveData<AuthState<IntroductionViewModel.State>>()

    /**
     * Checks the email, then logs in. The repository posts to LiveData, so the call runs on the
     * main thread.
     */
    suspend fun submit(userName: String, password: String) {
        if (!Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
            _state.value = FormState.ValidationError(R.string.error_email_invalid)
            return
        }
        _state.value = FormState.Loading
        withContext(Dispatchers.Main) {
            authRepository.login(userName, password, false)
        }
        _state.value = FormState.Initial
    }

    fun handleNavigationEvent(event: Any?, onNavigateToSignUp: () -> Unit, onNavigateToIntroductionPacks: () -> Unit) {
        IntroductionPacksNavigation(this, { onNavigateToSignUp() }, { onNavigateToIntroductionPacks() }, 0).onChanged(event)
        // Told once: the screen, back from sign-up, observes anew and must not be sent on again.
        if ((event as AuthState<*>).content is IntroductionViewModel.Ready) events.value = AuthState(null)
    }
}
