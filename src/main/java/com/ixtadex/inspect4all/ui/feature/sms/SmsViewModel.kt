/*
 * Holds the Sms screen's state flow, starting at Idle, and exposes the auth repository to callers.
 */
package com.ixtadex.inspect4all.ui.feature.sms

import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import sms.SmsUiState

class SmsViewModel(
    val authRepository: AuthRepository
) : ViewModel() {
    val initialState = MutableStateFlow<SmsUiState>(SmsUiState.Idle)
    var state = initialState
}
