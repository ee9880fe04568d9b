/*
 * Receives the data source item that was picked from a list.
 */
package ui.datasource

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

interface DataSourceItemListener {
    fun onItemSelected(item: DataSourceItemModel)
}
