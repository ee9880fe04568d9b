/*
 * Gson model pairing a callback id with a data source id, and either one may be null.
 */
package ui.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceWithScanCallModel(
    @SerializedName("callbackId") val callbackId: String?,
    @SerializedName("datasourceId") val datasourceId: String?
)
