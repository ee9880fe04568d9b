package app.helper.endpoints

import android.content.Context
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for endpoint list requests. On a successful response, launches a
 * [CacheUnknownEndpointsCoroutine] on the IO dispatcher to fetch the details
 * of every endpoint not yet stored locally.
 */
class EndpointListCallback(
    private val helper: EndpointHelper,
    private val context: Context
) : Callback<EndpointListModel> {

    override fun onResponse(
        call: Call<EndpointListModel>,
        response: Response<EndpointListModel>?
    ) {
        // Null or unsuccessful responses are dropped; a null body still launches the coroutine,
        // which then returns at once.
        if (response == null || !response.isSuccessful) return

        // The database is looked up here so that the coroutine receives an instance instead of the
        // context.
        val database = AppDatabase.factory.getInstance(context)
        val continuation = CacheUnknownEndpointsCoroutine(
            endpointList = response.body(),
            database = database,
            helper = helper,
            context = context
        )
        // The database lookups and detail fetches run on the IO dispatcher; the Job is not
        // awaited.
        CoroutineScope(Dispatchers.IO).launch {
            continuation.invokeSuspend()
        }
    }

    override fun onFailure(call: Call<EndpointListModel>, t: Throwable) {
        // Failures are ignored.
    }
}
