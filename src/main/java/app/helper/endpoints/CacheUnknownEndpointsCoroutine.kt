package app.helper.endpoints

import android.content.Context
import api.EndpointDetailsContinuation
import app.model.EndpointEntity
import app.storage.FileStorage
import app.storage.JsonFileStorage
import com.google.gson.Gson
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * For every (id, version) in [endpointList], if no local entity exists yet,
 * fetches the endpoint details. The [EndpointDetailsCallback] caches the
 * details into both the file storage and the database.
 */
class CacheUnknownEndpointsCoroutine(
    private val endpointList: EndpointListModel?,
    private val database: AppDatabase,
    private val helper: EndpointHelper,
    private val context: Context
) {

    suspend fun invokeSuspend() {
        // A null list or a null endpoints map ends the pass with nothing fetched.
        val endpoints = endpointList?.endpoints ?: return

        // Only an exact (id, version) match skips the fetch, so a new version of a known id is
        // fetched again.
        for ((id, version) in endpoints) {
            val entity = database.getEndpointDao().fetch(id, version)
            if (entity != null) continue

            val repository = helper.repository
            // Each unknown endpoint gets its own callback, which does the caching once its details
            // arrive.
            val callback = EndpointDetailsCallback(context, database)

            // Fire-and-forget: the returned Job is not awaited.
            CoroutineScope(Dispatchers.IO).launch {
                EndpointDetailsContinuation(repository, id, callback).invokeSuspend()
            }
        }
    }
}

/**
 * Callback for endpoint detail requests. Caches a successful response
 * into both the file storage and the database.
 */
class EndpointDetailsCallback(
    private val context: Context,
    private val database: AppDatabase
) : Callback<EndpointDetailsModel> {

    override fun onResponse(
        call: Call<EndpointDetailsModel>,
        response: Response<EndpointDetailsModel>?
    ) {
        // Null, unsuccessful or bodiless responses leave both caches untouched.
        if (response == null || !response.isSuccessful) return

        val responseBody = response.body() ?: return
        // The file write and database save run on the IO dispatcher, not the thread delivering the
        // response.
        CoroutineScope(Dispatchers.IO).launch {
            CacheEndpointDetailsCoroutine(
                context = context,
                model = responseBody,
                database = database
            ).invokeSuspend()
        }
    }

    override fun onFailure(call: Call<EndpointDetailsModel>, t: Throwable) {
        // Failures are ignored.
    }
}

/**
 * Persists the freshly-fetched [model] to the file storage and the database.
 */
class CacheEndpointDetailsCoroutine(
    private val context: Context,
    private val model: EndpointDetailsModel,
    private val database: AppDatabase
) {

    suspend fun invokeSuspend() {
        val storage: FileStorage = JsonFileStorage(context)
        val json = Gson().toJson(model)
        if (json != null) {
            // Every endpoint writes the same "endpoint" file, so the last one cached replaces the
            // others.
            storage.writeText("endpoint", json)
        }

        // Each feature flag is true when its feature object is present; promotionEnabled stays
        // null when register is absent.
        val entity = EndpointEntity(
            model.id,
            model.version,
            (model.features?.anonymousLogin) != null,
            model.branding,
            (model.features?.forgotPassword) != null,
            (model.features?.multipleDeviceSessions) != null,
            (model.features?.register) != null,
            model.features?.register?.promotionEnabled
        )
        database.getEndpointDao().save(entity)
    }
}
