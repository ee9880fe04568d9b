package api

import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import app.net.call.d_2

/**
 * Does not suspend; the call is handed to m0 with callback.
 */
internal fun ApiV3.endpointDetails(id: String, callback: d_2<EndpointDetailsModel>) =
    v3Service.getEndpointDetails(id).m0(callback)
