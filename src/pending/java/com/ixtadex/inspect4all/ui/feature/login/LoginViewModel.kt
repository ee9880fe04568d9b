package com.ixtadex.inspect4all.ui.feature.login

import app.auth2.AuthRepository
import app.intro.IntroductionViewModel
import app.ui.nav.FormState
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Pack list and selection come from the parent, backed by the same IntroductionViewModel passed
 * here.
 */
class LoginViewModel(
    private val authRepository: AuthRepository,
    private val introductionPacksRepository: IntroductionViewModel,
) : IntroductionPacksViewModel(introductionPacksRepository) {

    /**
     * The form starts in the shared Success instance.
     */
    private val initialState = MutableStateFlow<FormState>(FormState.Success.instance)
    val state = initialState
}
