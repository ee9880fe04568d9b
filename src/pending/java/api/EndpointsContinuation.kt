package api

import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import app.net.call.d_2

/**
 * getEndpoints always receives null from here.
 */
internal fun ApiV3.endpoints(callback: d_2<EndpointListModel>) =
    v3Service.getEndpoints(null).m0(callback)
