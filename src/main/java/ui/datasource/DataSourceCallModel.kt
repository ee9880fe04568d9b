/*
 * Holds a callback id and a data source id that Gson maps to JSON.
 */
package ui.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceCallModel(
    @SerializedName("callbackId") val callbackId: String,
    @SerializedName("datasourceId") val datasourceId: String
)
