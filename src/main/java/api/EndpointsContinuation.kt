/*
 * Queues an asynchronous endpoint list call with a null argument and returns at once, and the
 * callback receives the outcome.
 */
package api

import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import retrofit2.Callback

internal fun ApiContext.endpoints(callback: Callback<EndpointListModel>) =
    v3Service.getEndpoints(null).enqueue(callback)
