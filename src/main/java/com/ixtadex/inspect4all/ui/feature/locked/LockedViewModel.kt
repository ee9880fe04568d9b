/*
 * Holds the locked screen's login state, starting at LoggedOut, and a LiveData of lockout seconds.
 */
package com.ixtadex.inspect4all.ui.feature.locked

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import app.locked.LoginState
import kotlinx.coroutines.flow.MutableStateFlow

class LockedViewModel(
    val authRepository: AuthRepository
) : ViewModel() {
    private val initialState = MutableStateFlow<LoginState>(LoginState.LoggedOut)
    val state = initialState

    /**
     * A var: assigning a new LiveData leaves existing observers attached to the old one.
     */
    var lockoutSeconds = MutableLiveData<Int>(Int.MIN_VALUE)
}
