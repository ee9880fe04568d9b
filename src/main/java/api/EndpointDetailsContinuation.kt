package api

import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import retrofit2.Callback

/**
 * Does not suspend; the call is handed to m0 with callback.
 */
internal fun ApiContext.endpointDetails(id: String, callback: Callback<EndpointDetailsModel>) =
    v3Service.getEndpointDetails(id).enqueue(callback)

/**
 * Requests the details of one endpoint and hands the answer to [callback].
 */
class EndpointDetailsContinuation(
    private val api: ApiContext,
    private val id: String,
    private val callback: Callback<EndpointDetailsModel>
) {
    suspend fun invokeSuspend() = api.endpointDetails(id, callback)
}
