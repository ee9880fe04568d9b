package com.ixtadex.inspect4all.launcher.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.auth2.AuthStep
import com.ixtadex.inspect4all.R
import kotlinx.coroutines.launch

class AuthFlowViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Position of the next action to process. It is never reset here, so each entry is handled at
     * most once per walk; AuthNavHost sets it back to 0 when a new login's actions arrive.
     */
    @JvmField
    var actionIndex = 0
    val actions = authRepository.actions
    val state = authRepository.authState
    private val token = authRepository.authorizeToken

    /**
     * The exchange starts only when a token is present. With no token, the state is set to an
     * unknown error instead.
     */
    private fun exchangeToken() {
        val result = token.value?.let {
            viewModelScope.launch {
                authRepository.exchangeAuthToken(authToken = it)
            }
        }

        // `result` is the launched Job, so it is null only when there was no token.
        if (result == null) {
            authRepository.authState.value = AuthState(
                AuthStep.Error(R.string.error_unknown)
            )
        }
    }

    /**
     * Walks the actions one by one. Each action either hands control to a UI step, or falls
     * through to the next action, web fallback or failure.
     */
    fun processNextAction() {
        // A null action list skips straight to the token exchange.
        if (actions.value?.let { actions ->
                try {
                    // The index advances before the lookup. Past the end, it keeps growing, so
                    // every later call lands in the catch and exchanges again.
                    val action = actions[actionIndex++]

                    action.action?.let {
                        authRepository.authState.value = AuthState(
                            AuthStep.Handle(
                                it
                            )
                        )
                    } ?: run {
                        // An optional action with nothing to handle is skipped by recursing. A
                        // required one falls back to the web if allowed, else fails.
                        if (!action.required) {
                            processNextAction()
                        } else if (action.webFallback) {
                            authRepository.authState.value = AuthState(AuthStep.WebFallback)
                        } else {
                            authRepository.authState.value = AuthState(AuthStep.Failure)
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // No actions left: finish by exchanging the token
                    exchangeToken()
                }
                // Returning Unit keeps the block non-null, so the outer null check fires only for
                // a missing list.
                Unit
            } == null) {
            exchangeToken()
        }
    }
}
