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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IntroductionViewModel {
	var selectedPack: IntroductionPackModel? = null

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

    @JvmField
    val packs = MutableLiveData<List<IntroductionPackModel>>()

    /** Keeps packs fetched elsewhere (OnboardingActivity) as the loaded packs. */
    val storage = PackStorage()

    inner class PackStorage {
        fun save(loaded: List<IntroductionPackModel>) {
            packs.value = loaded
        }
    }

    /** True while load runs. */
    private var loading = false

    fun isLoading(): Boolean = loading

    /**
     * Loads the packs unless they are loaded already. The states are LiveData values, so the load
     * runs on the main thread.
     */
    suspend fun load(context: Context) {
        withContext(Dispatchers.Main) {
            loading = true
            try {
                if (!tryUseCachedPacks()) {
                    loadIntroductionPacks(context)
                }
            } finally {
                loading = false
            }
        }
    }
	val uiState: MutableLiveData<AuthState<State>> = MutableLiveData(
		AuthState<State>(
			Loading
		)
	)

	/**
	 * Sets MutableLiveData.value, which must be done on the main thread.
	 */
	suspend fun loadIntroductionPacks(context: Context) {
		try {
			val introductionPacksRequest: IntroductionPacksCoroutine = IntroductionPacksCoroutine(
				Api(context)
			)
			// The request waits off the main thread; the values below are set back on it.
			val response: ApiV1Response<List<IntroductionPackModel>> = withContext(Dispatchers.IO) {
				introductionPacksRequest.invokeSuspend()
			}

			val introductionPacks: List<IntroductionPackModel>? = response.responseObject

			introductionPacks?.let {
				// Packs are stored even when the response also reports an error.
				packs.value = it
			}
			if (response.isError) {
				val error = response.getErrorString(context)
				uiState.value = AuthState<State>(Error(error))
				return
			}
		} catch (e: Exception) {
			// Timeouts get their own message; every other exception gets the generic server error.
			val error = if (e is SocketTimeoutException) {
				context.getResources().getString(R.string.error_server_time)
			} else {
				context.getResources().getString(R.string.error_server)
			}
			uiState.value = AuthState<State>(Error(error))
			return
		}
		// Runs only when no Error was set above.
		uiState.value = AuthState<State>(Ready)
	}
}
