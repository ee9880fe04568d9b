/*
 * Keeps a local copy of endpoint details in step with the version-3 service and reports whether
 * one is stored. syncEndpoints blocks on the endpoint list, then on each endpoint's details,
 * writing each as JSON under the single name "endpoint" and saving a derived EndpointEntity.
 * hasCachedEndpoint reads that same name back, and fetchLatestEndpoint uses it to report the
 * outcome after running the sync through its coroutine.
 */
package app.helper.endpoints

import android.content.Context
import api.ApiContext
import app.model.EndpointEntity
import app.storage.FileStorage
import app.storage.JsonFileStorage
import com.google.gson.Gson
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import java.io.IOException
import retrofit2.Call
import kotlin.jvm.internal.Ref

/**
 * Synchronous helpers for syncing and loading endpoints.
 */
class EndpointHelper(val repository: ApiContext) {

    /**
     * Refreshes the endpoints and returns whether a cached endpoint exists afterwards.
     */
    suspend fun fetchLatestEndpoint(context: Context): Boolean {
        // The coroutine writes its answer into this holder instead of returning it; the !! below
        // relies on invokeSuspend having set element before it returns.
        val result = Ref.ObjectRef<Boolean?>()
        FetchLatestEndpointCoroutine(result, this, context).invokeSuspend()
        return result.element!!
    }

    companion object {
		/**
		* Synchronously refreshes the local endpoint list.
		*/
		@JvmStatic
		@Throws(IOException::class)
		fun syncEndpoints(helper: EndpointHelper, context: Context) {
            // execute runs the request on the calling thread and can throw IOException, which this
            // method passes on to its caller.
            val call: Call<EndpointListModel> = helper.repository.v3Service.getEndpoints(null)
			val listResponse = call.execute()
			if (listResponse == null || !listResponse.isSuccessful) return

    		val database: AppDatabase = AppDatabase.factory.getInstance(context)

            val endpointList: EndpointListModel? = listResponse.body()
            if (endpointList == null) return

			val endpoints: Map<String, Long> = (endpointList.endpoints) ?: return

			// Only the ids are used: the Long in each entry is ignored, so every listed endpoint
			// is fetched again even if that version is already stored.
			for ((id, _) in endpoints) {
                val detailCall: Call<EndpointDetailsModel> = helper.repository.v3Service.getEndpointDetails(id)
				val detailResponse = detailCall.execute()
				// A failed or empty detail response skips only that endpoint, and the loop goes on
				// with the rest.
				if (detailResponse == null || !detailResponse.isSuccessful) continue

                val endpointEntity: EndpointDetailsModel? = detailResponse.body()
                if (endpointEntity == null) continue

                // Save the endpoint data (JSON) to file-storage.
                val storage: FileStorage = JsonFileStorage(context)
                val endpointJson: String? = Gson().toJson(endpointEntity)

                if (endpointJson != null) {
					storage.writeText("endpoint", endpointJson)
                }

                // Upsert the endpoint entity into the database.
                database.getEndpointDao().save(
					EndpointEntity(
                        endpointEntity.id,
                        endpointEntity.version,
						(endpointEntity.features?.anonymousLogin) != null,
                        endpointEntity.branding,
						(endpointEntity.features?.forgotPassword) != null,
						(endpointEntity.features?.multipleDeviceSessions) != null,
						(endpointEntity.features?.register) != null,
						endpointEntity.features?.register?.promotionEnabled
					)
					)
            }
        }
	}

    /**
     * Returns whether or not an endpoint has been downloaded from the
     * API before.
     */
    fun hasCachedEndpoint(context: Context): Boolean {
        val storage: FileStorage = JsonFileStorage(context)

        // A missing file gives false, and so does an existing file whose content Gson parses to
        // null.
        val endpoint: EndpointDetailsModel? = if (!storage.exists("endpoint")) {
            null
        } else {
            val json = storage.readTextByName("endpoint")
            Gson().fromJson(json, EndpointDetailsModel::class.java)
        }

        return (endpoint != null)
    }
}
