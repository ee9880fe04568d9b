/*
 * Holds the Otp screen's state flow, starting at Idle, and exposes the auth repository to callers.
 */
package com.ixtadex.inspect4all.ui.feature.otp

import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import otp.OtpState

class OtpViewModel(
    val authRepository: AuthRepository
) : ViewModel() {
    val initialState = MutableStateFlow<OtpState>(OtpState.Idle)
    var state = initialState
}
