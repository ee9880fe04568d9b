/*
 * Runs a data source picker screen. It asks the server how a data source starts, follows the
 * returned action to an import, list or message request, and turns each answer into a ViewState
 * posted on the state LiveData. Requests run on Dispatchers.IO in viewModelScope with errorHandler
 * attached, so any exception thrown on the way, including those from ensureNetwork and
 * ensureSuccess, ends as an ErrorState code. List answers go through applyListModel, which keeps
 * items, header texts and searchBehavior for searchItems. currentSourceId remembers which list
 * later online searches target.
 */
package ui.datasource

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Api
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStatus
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchAction
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceException
import com.ixtadex.inspect4all.editor.draft.datasource.NoNetworkException
import com.ixtadex.inspect4all.editor.draft.datasource.UnAuthorizedForDataSourceException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DataSourceViewModel : ViewModel() {
    /**
     * dataSourceUuid and formUuid must be set before any fetch runs. Inside a launched coroutine,
     * an unset value throws and errorHandler turns it into ERROR_CONNECTION.
     */
    lateinit var dataSourceUuid: String
    lateinit var formUuid: String

    var title: String? = null
    var searchPlaceholder: String? = null
    var searchValue: String? = null

    /**
     * Set to the id of the last list that was loaded and cleared when a string or message result
     * arrives. searchItems sends it as the id of an online search.
     */
    var currentSourceId: String? = null

    /**
     * Holds one screen state at a time. It is set with value on the caller's thread and with
     * postValue from IO coroutines.
     */
    val state: MutableLiveData<ViewState> = MutableLiveData<ViewState>()

    /**
     * Only applyListModel changes this, taking it from each list answer and falling back to
     * OnlineInstant.
     */
    var searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant
        private set(value) {
            field = value
        }

    /**
     * Holds the last loaded list, which LocalInstant searches filter without a request.
     */
    var items: List<DataSourceItemModel> = emptyList()

    val errorHandler: SearchErrorHandler = SearchErrorHandler()

    init {
        state.value = ViewState.Idle
    }

    /**
     * Idle is shown while a request runs. ErrorState carries one of the companion error codes. The
     * other states carry what the server returned.
     */
    sealed class ViewState {
        class ErrorState(val errorType: Int) : ViewState()

        class ResultMessage(val message: DataSourceDomainModel) : ViewState()

        class ItemsLoaded(
            val items: List<DataSourceItemModel>,
            val title: String?,
            val searchPlaceholder: String?,
            val searchValue: String?
        ) : ViewState()

        object Idle : ViewState()

        class SearchForm(
            val title: String? = null,
            val searchPlaceholder: String? = null,
            val searchValue: String? = null
        ) : ViewState()

        class MessageState(val title: String?, val description: String?) : ViewState()

        class TextState(val text: String?) : ViewState()
    }


    /**
     * Attached to every launch in this class, so exceptions from fetches, checks or an unsupported
     * action end here instead of crashing. It posts because it runs on the failing coroutine's
     * thread.
     */
    inner class SearchErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            e.printStackTrace()
            if (e is UnAuthorizedForDataSourceException) {
                state.postValue(ViewState.ErrorState(ERROR_UNAUTHORIZED))
                return
            }

            if (e is NoNetworkException) {
                state.postValue(ViewState.ErrorState(ERROR_NO_NETWORK))
                return
            }
            // Anything that is neither unauthorized nor offline, such as a failed status, a
            // missing body at !! or UnsupportedOperationException, is shown as a connection error.
            state.postValue(ViewState.ErrorState(ERROR_CONNECTION))
        }


    }


    /**
     * Each fetch follows the same order: check connectivity, call the v2 service with
     * dataSourceUuid and formUuid, take the body, then let ensureSuccess reject error or
     * unauthorized statuses. A failure in any step throws to the caller's handler.
     */
    suspend fun fetchSourceList(context: Context): DataSourceWrapperModel<DataSourceAuthenticateModel> {
        ensureNetwork(context)
        val result = Api(context).getApiV2Service().authenticateDataSource(dataSourceUuid, formUuid).body()!!
        ensureSuccess(result)
        return result
    }

    suspend fun fetchImportItems(context: Context, id: String?): DataSourceWrapperModel<String> {
        ensureNetwork(context)
        val result = Api(context).getApiV2Service().importDataSource(dataSourceUuid, formUuid, id).body()!!
        ensureSuccess(result)
        return result
    }

    /**
     * query is the search text, and loads pass an empty string. id picks which list is searched.
     */
    suspend fun fetchListItems(context: Context, query: String, id: String?): DataSourceWrapperModel<DataSourceListModel> {
        ensureNetwork(context)
        val result = Api(context).getApiV2Service().getDataSourceList(dataSourceUuid, formUuid, query, id).body()!!
        ensureSuccess(result)
        return result
    }




    suspend fun fetchMessageItems(context: Context, id: String?): DataSourceWrapperModel<DataSourceMessageModel> {
        ensureNetwork(context)
        val result = Api(context).getApiV2Service().getDataSourceMessage(dataSourceUuid, formUuid, id).body()!!
        ensureSuccess(result)
        return result
    }


    suspend fun fetchSearchConfig(context: Context, sourceId: String?): DataSourceWrapperModel<DataSourceStartModel> {
        ensureNetwork(context)
        val result = Api(context).getApiV2Service().startDataSource(dataSourceUuid, formUuid, sourceId).body()!!
        ensureSuccess(result)
        return result
    }



    /**
     * The stored fields come from listModel itself, so a null model resets them to OnlineInstant,
     * an empty list and null texts. The posted state comes from a default DataSourceListModel
     * instead.
     */
    fun applyListModel(listModel: DataSourceListModel?) {
        searchBehavior = listModel?.searchBehavior ?: SearchBehavior.OnlineInstant
        items = listModel?.list ?: emptyList()
        title = listModel?.title
        searchPlaceholder = listModel?.searchPlaceholder
        searchValue = listModel?.searchValue

        val result = listModel ?: DataSourceListModel()

        // A null or empty list shows the search form, so the user can type a query. Otherwise the
        // list is shown with the same header texts.
        if (result.list.isNullOrEmpty()) {
            state.postValue(
                ViewState.SearchForm(
                    result.title,
                    result.searchPlaceholder,
                    result.searchValue
                )
            )
        } else {
            state.postValue(
                ViewState.ItemsLoaded(
                    result.list!!,
                    result.title,
                    result.searchPlaceholder,
                    result.searchValue
                )
            )
        }
    }


    @Throws(DataSourceException::class, UnAuthorizedForDataSourceException::class)
    fun <T : Any?> ensureSuccess(model: DataSourceWrapperModel<T>?): DataSourceWrapperModel<T> {
        if (model == null) {
            throw DataSourceException()
        }

        if (model.status == DataSourceStatus.Error) {
            throw DataSourceException()
        }

        if (model.status == DataSourceStatus.Unauthorized) {
            throw UnAuthorizedForDataSourceException()
        }

        return model
    }


    @Throws(NoNetworkException::class)
    fun ensureNetwork(context: Context) {
        val manager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetworkInfo

        // A network that is still connecting passes. Only no active network, or one that is
        // neither connected nor connecting, throws NoNetworkException, which errorHandler maps to
        // ERROR_NO_NETWORK.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting) {
            throw NoNetworkException()
        }
    }


    fun loadSearchConfig(context: Context, startSourceId: String?) {
        // Setting value directly means this must be called on the main thread. The screen shows
        // Idle until the coroutine posts a result.
        state.value = ViewState.Idle

        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val searchConfig = fetchSearchConfig(context, startSourceId)

            val searchModel = searchConfig.result

            // The start model decides which kind of search is loaded next
            val result: DataSourceWrapperModel<*> = when (searchModel?.action) {
                SearchAction.SearchForImport -> {
                    fetchImportItems(context, searchModel?.id)
                }
                SearchAction.SearchForList -> {
                    fetchListItems(context, "", searchModel?.id)
                }
                SearchAction.SearchForMessage -> {
                    fetchMessageItems(context, searchModel?.id)
                }
                else -> {
                    throw UnsupportedOperationException()
                }
            }

            // The type of the payload picks the state. A null or other payload posts nothing, so
            // the screen stays Idle.
            when (val searchResult = result.result) {
                is String -> {
                    currentSourceId = null
                    state.postValue(ViewState.ResultMessage(DataSourceDomainModel(searchResult)))
                }
                is DataSourceListModel -> {
                    currentSourceId = searchModel?.id
                    applyListModel(searchResult)

                }
                is DataSourceMessageModel -> {
                    currentSourceId = null
                    state.postValue(ViewState.MessageState(searchResult.title, searchResult.description))

                }
            }

        }
    }


    fun searchItems(context: Context, query: String) {
        // The local path filters case-insensitively by title and sets value directly, so it must
        // run on the main thread. For example, "ab" matches "Cab" but never an item with a null
        // title. An empty query keeps every titled item.
        if (searchBehavior == SearchBehavior.LocalInstant) {
            val result = items.filter { it.title?.contains(query, true) ?: false}
            state.value = if (result.isEmpty()) {
                ViewState.SearchForm(title, searchPlaceholder, searchValue)
            } else {
                ViewState.ItemsLoaded(result, title, searchPlaceholder, searchValue)
            }
            return
        }


        // The online path sends the query for currentSourceId. It then applies the answer from a
        // Main coroutine, which replaces items and searchBehavior for later searches.
        viewModelScope.launch (Dispatchers.IO + errorHandler) {
            val result = fetchListItems(context, query, currentSourceId)
            viewModelScope.launch(Dispatchers.Main + errorHandler) {
                applyListModel(result.result)
            }
        }
    }


    /**
     * Sets the screen to Idle, then fetches on the IO dispatcher. As in loadSearchConfig, a string
     * result shows a result message, a list result is applied, and a message result shows a
     * message state.
     */
    fun selectDataSourceItem(item: DataSourceItemModel, context: Context) {
        // The picked item's own action and id choose the next request, as the start model does
        // in loadSearchConfig.
        state.value = ViewState.Idle

        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val result: DataSourceWrapperModel<*> = when (item.action) {
                SearchAction.SearchForImport -> fetchImportItems(context, item.id)
                SearchAction.SearchForList -> fetchListItems(context, "", item.id)
                SearchAction.SearchForMessage -> fetchMessageItems(context, item.id)
            }

            when (val searchResult = result.result) {
                is String -> {
                    // Import and message results end the drill-down, so later online searches
                    // carry no list id.
                    currentSourceId = null
                    state.postValue(ViewState.ResultMessage(DataSourceDomainModel(searchResult)))
                }
                is DataSourceListModel -> {
                    // Later online searches query the nested list of this item.
                    currentSourceId = item.id
                    applyListModel(searchResult)
                }
                is DataSourceMessageModel -> {
                    currentSourceId = null
                    state.postValue(ViewState.MessageState(searchResult.title, searchResult.description))
                }
            }
        }
    }

    fun authorizeRequest(activity: Activity) {
        // The authentication url comes back as a TextState, which opens it in a browser.
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            authenticateUrl(activity.applicationContext)
        }
    }


    companion object {
        // Error types posted through ViewState.ErrorState
        const val ERROR_CONNECTION = 1
        const val ERROR_NO_NETWORK = 2
        const val ERROR_UNAUTHORIZED = 3
    }
}
