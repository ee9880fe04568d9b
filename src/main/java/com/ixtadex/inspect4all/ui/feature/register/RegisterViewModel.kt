package com.ixtadex.inspect4all.ui.feature.register

import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import app.intro.IntroductionViewModel
import contactform.RegisterUiState
import kotlinx.coroutines.flow.MutableStateFlow

class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val introductionPacksRepository: IntroductionViewModel
) : ViewModel() {
    /**
     * Public, so the same flow is reachable both as initialState and as state.
     */
    val initialState = MutableStateFlow<RegisterUiState>(contactform.RegisterUiState.Idle)
    var state = initialState

    /** The flow the screen emits Loading and Idle into. */
    val mutableState get() = initialState
    val registerRepository get() = authRepository
    /** Holds the introduction pack picked before registering. */
    val introductionStore get() = introductionPacksRepository
}
