/*
 * Keeps the forgot-password state as Compose snapshot state, starting at Dismissed, and holds
 * apiV3 and the context for callers.
 */
package com.ixtadex.inspect4all.ui.feature.password

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import api.ApiContext
import app.password.ui.ForgotPasswordState

class ForgotPasswordViewModel(val apiV3: ApiContext, val context: Context): ViewModel() {
    val state = mutableStateOf<ForgotPasswordState>(ForgotPasswordState.Dismissed)

    /**
     * Writing state.value makes Compose recompose the composables that read it.
     */
    fun setState(newState: ForgotPasswordState) {
        state.value = newState
    }
}
