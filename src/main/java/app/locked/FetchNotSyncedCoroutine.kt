/*
 * Counts active drafts on the calling thread and posts the number to lockoutSeconds.
 */
package app.locked

import android.content.Context
import app.database.DraftDao
import com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel

fun fetchNotSynced(lockedViewModel: LockedViewModel, appContext: Context) {
    lockedViewModel.lockoutSeconds.postValue(
        DraftDao(appContext).countActiveDrafts()
    )
}
