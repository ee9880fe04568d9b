/*
 * Holds the change-password screen's UiState in a flow that starts at Success, and exposes the
 * auth repository to callers.
 */
package com.ixtadex.inspect4all.ui.feature.changepassword

import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import app.changepassword.ui.UiState
import kotlinx.coroutines.flow.MutableStateFlow

class ChangePasswordViewModel(
    val authRepository: AuthRepository
) : ViewModel() {
    private val initialState = MutableStateFlow<UiState>(UiState.Success)
    /**
     * Starts as the same flow object as initialState, so writes through either name reach the
     * other until state is reassigned.
     */
    var state = initialState
}
