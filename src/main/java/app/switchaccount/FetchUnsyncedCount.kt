/*
 * Counts active drafts via DraftDao and writes the number to progress, which the screen reads as
 * its unsynced count.
 */
package app.switchaccount

import android.content.Context
import app.database.DraftDao
import com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel

fun fetchUnsyncedCount(viewModel: SwitchAccountViewModel, context: Context) {
    viewModel.progress.value = DraftDao(context).countActiveDrafts()
}
