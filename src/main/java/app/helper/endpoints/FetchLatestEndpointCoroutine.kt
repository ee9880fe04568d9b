package app.helper.endpoints

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the latest endpoint state from the API, persists what it sees,
 * and stores in [resultHolder] whether a cached endpoint now exists locally.
 */
class FetchLatestEndpointCoroutine(
    private val resultHolder: Ref.ObjectRef<Boolean?>,
    private val helper: EndpointHelper,
    private val context: Context
) {

    /**
     * After this returns, resultHolder holds true or false, never null.
     */
    suspend fun invokeSuspend() {
        // Runs the fetch-and-store on the IO dispatcher and suspends until
        // it completes; its Boolean result goes into `resultHolder`.
        resultHolder.element = withContext(Dispatchers.IO) {
            FetchLatestEndpointStoreCoroutine(helper, context).invokeSuspend()
        }
    }
}

/**
 * Runs [EndpointHelper.syncEndpoints] to refresh the local endpoint
 * catalogue, then returns whether a cached endpoint exists.
 *
 * Any exception from the sync is swallowed; the cached-endpoint presence
 * check is returned either way.
 */
class FetchLatestEndpointStoreCoroutine(
    private val helper: EndpointHelper,
    private val context: Context
) {

    suspend fun invokeSuspend(): Boolean {
        // Sync failures are swallowed so that an endpoint cached earlier still counts.
        try {
            EndpointHelper.syncEndpoints(helper, context)
        } catch (_: Exception) {
        }
        // Checks the "endpoint" file, so this can be true even when the sync above failed.
        return helper.hasCachedEndpoint(context)
    }
}
