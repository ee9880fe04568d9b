/*
 * Fetches the source list and posts its result URL, possibly null, as a text state.
 */
package ui.datasource

import android.content.Context

suspend fun DataSourceViewModel.authenticateUrl(applicationContext: Context) {
    state.postValue(DataSourceViewModel.ViewState.TextState(fetchSourceList(applicationContext).result?.url))
}
