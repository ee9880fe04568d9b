/*
 * Holds the document screen's state and runs its network calls. Searches and imports first check
 * connectivity, then call the v2 API through Api. A search posts Items or Empty; an import writes
 * the response body to TempStorage and returns the stored name. Uncaught failures in coroutines
 * launched with errorHandler become an Error state whose code separates a missing network from
 * other errors.
 */
package documentdata

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Api
import app.storage.TempStorage
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import com.ixtadex.inspect4all.editor.draft.documentdata.NoNetworkException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DocumentDataViewModel : ViewModel() {

    /**
     * Starts as Loading, so observers see a loading state before the first search finishes.
     */
    val state = MutableLiveData<ViewState>().apply { value =
        ViewState.Loading
    }

    val errorHandler = CoroutineErrorHandler()
    lateinit var formId: String

    /**
     * Throws NoNetworkException before any request when offline.
     */
    suspend fun getDocumentDataImport(context: Context, documentId: String): String {
        checkNetworkConnection(context = context)
        val api = Api(context = context)
        val request = api.getApiV2Service().importDocument(documentId)

        // The downloaded document is kept in temporary storage; its name is handed on
        return request.body()?.let {
            // For example, documentId "42" is stored as "temp_import_42"; without a body an empty
            // name is returned and nothing is written.
            val name = "temp_import_$documentId"
            val tempStorage = TempStorage(context)
            tempStorage.writeText(
                name,
                it
            )
            name
        } ?: ""
    }

    suspend fun getDataSourceList(context: Context, query: String): DocumentDataModel {
        checkNetworkConnection(context = context)
        val api = Api(context = context)
        val request = api.getApiV2Service().getFormDocumentList(
            formId,
            query
        )

        // A missing body throws NullPointerException, which errorHandler turns into
        // Error(CONNECTED_ERROR).
        return request.body()!!
    }

    fun searchDocumentItems(context: Context, query: String) {
        // Runs on the IO dispatcher, so results go out with postValue.
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val result = getDataSourceList(context, query)
            if(result.list.isEmpty()) {
                state.postValue(ViewState.Empty)
            }
            else {
                state.postValue(ViewState.Items(result.list))
            }
        }
    }

    fun checkNetworkConnection(context: Context) {
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as offline.
        val hasInternet = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
        if(!hasInternet) {
            throw NoNetworkException()
        }
    }
    sealed class ViewState {
        class Items(val items: List<DocumentDataItemModel>): ViewState()
        object Loading: ViewState()
        object Empty: ViewState()
        /**
         * errorType is CONNECTED_ERROR or NO_NETWORK_VALUE, as set by CoroutineErrorHandler.
         */
        class Error(val errorType: Int): ViewState()
        class Selected(val documentDataFilename: String): ViewState()
    }

    // Turns failures of the loading coroutines into an error state
    inner class CoroutineErrorHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        /**
         * Inner class so it can post to this view model's state; postValue is used because it runs
         * on the failing coroutine's thread.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is NoNetworkException) {
                state.postValue(ViewState.Error(NO_NETWORK_VALUE))
            } else {
                state.postValue(ViewState.Error(CONNECTED_ERROR))
            }
        }

    }

    companion object {
        const val CONNECTED_ERROR = 1
        const val NO_NETWORK_VALUE = 2
    }
}
