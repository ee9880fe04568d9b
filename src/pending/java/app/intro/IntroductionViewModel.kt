package app.intro

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.Api
import api.IntroductionPacksCoroutine
import app.auth2.AuthState
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import java.net.SocketTimeoutException

class IntroductionViewModel {
	var introductionPack: IntroductionPackModel? = null

	sealed class State
	object Loading : State()
	class Error(message: String) : State()

    object Ready : State()

    /**
     * When packs were already loaded, marks the UI Ready and returns true so no new request is
     * needed.
     */
    fun tryUseCachedPacks(): Boolean {
        return if(packs.value != null){
            uiState.value = AuthState<State>(
                Ready
            )
            true
        }else false
    }

    val packs = MutableLiveData<List<IntroductionPackModel>>()
	val uiState: MutableLiveData<AuthState<State>> = MutableLiveData(
		AuthState<State>(
			Loading
		)
	)

	/**
	 * Sets MutableLiveData.value, which must be done on the main thread.
	 */
	fun loadIntroductionPacks(context: Context) {
		try {
			val introductionPacksRequest: IntroductionPacksCoroutine = IntroductionPacksCoroutine(
				Api(context), null
			)
			val response: ApiV1Response = li.f_2.r(
				introductionPacksRequest
			) as ApiV1Response

			val introductionPacks: List<IntroductionPackModel>? = response.getResponseObject() as List<IntroductionPackModel>?

			introductionPacks?.let {
				// Packs are stored even when the response also reports an error.
				packs.value = it
			}
			if (response.isError()) {
				val error = response.getErrorString(context)
				uiState.value = AuthState<State>(Error(error))
			}
		} catch (e: Exception) {
			// Timeouts get their own message; every other exception gets the generic server error.
			val error = if (e is SocketTimeoutException) {
				context.getResources().getString(R.string.error_server_time)
			} else {
				context.getResources().getString(R.string.error_server)
			}
			uiState.value = AuthState<State>(Error(error))
		}
		// Always runs last, so Ready replaces any Error set above.
		uiState.value = AuthState<State>(Ready)
	}
}
