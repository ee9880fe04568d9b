/*
 * Marks the form as loading packs, loads them, posts the repository's resulting UI state as an
 * event, then resets to Initial.
 */
package app.ui.nav

import android.content.Context
import com.ixtadex.inspect4all.ui.feature.login.LoginViewModel

suspend fun LoginViewModel.loadPacksContinuation(context: Context) {
    _state.value = FormState.LoadingPacks
    introductionPacksRepository.load(context)
    events.postValue(introductionPacksRepository.uiState.value)
    _state.value = FormState.Initial
}
