/*
 * Supplies the device type, language and endpoint id that requests carry. Device type and locale
 * are each worked out once, on first use, by their provider objects; the endpoint id is read from
 * storage on every call.
 */
package api

import android.content.Context
import app.auth.AppContext
import app.storage.KeyValueStore
import app.storage.LocalKeyValueStore
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.DeviceType
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import java.util.Locale
import com.google.gson.Gson

class ApiContext(
    val v3Service: AuthService,
    val v1Service: AuthService) {

    /**
     * Renames the getter so it does not clash with getDeviceType() on the JVM.
     */
    @get:JvmName("lazyDeviceType")
    private val deviceType by lazy(DeviceTypeProvider)
    private object DeviceTypeProvider : () -> DeviceType {
        override fun invoke() = when (AppContext.getInstance().context.resources.getBoolean(R.bool.isTablet)) {
            true -> DeviceType.Tablet
            else -> DeviceType.Phone
        }
    }

    @get:JvmName("lazyLocale")
    private val locale by lazy(LocaleProvider)
    private object LocaleProvider : () -> String {
        // The default locale's language code, in lower case.
        override fun invoke() = Locale.getDefault().language.lowercase()
    }

    fun getDeviceType() = deviceType

    fun getLocale() = locale

    fun getEndpointId(): String? {
        val context: Context = AppContext.getInstance().context
        val storage: KeyValueStore = LocalKeyValueStore(context)
        val model = if (!storage.contains("endpoint")) {
            null
        } else {
            Gson().fromJson(storage.getString("endpoint"), EndpointDetailsModel::class.java)
        }
        // An endpoint must be stored first: a missing key leaves model null and the !! throws.
        return model!!.id
    }
}
