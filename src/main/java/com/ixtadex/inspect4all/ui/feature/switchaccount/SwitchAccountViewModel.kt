/*
 * Backs the switch-account screen with a login state flow plus username, avatar and progress
 * flows. Construction starts two IO coroutines. One fills username and avatar from the item
 * returned by asCaseItem on VariantListingDao. The other runs fetchUnsyncedCount with this view
 * model and the context. Until the first coroutine sets them, username is empty and avatar shows
 * the placeholder.
 */
package com.ixtadex.inspect4all.ui.feature.switchaccount

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.database.VariantListingDao
import app.storage.ImageStorage
import app.switchaccount.LoginState
import app.switchaccount.fetchUnsyncedCount
import androidx.appcompat.content.res.AppCompatResources
import com.ixtadex.inspect4all.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SwitchAccountViewModel(
    val authRepository: AuthRepository,
    private val context: Context
) : ViewModel() {

    private val initialState = MutableStateFlow<LoginState>(LoginState.Idle)
    var state = initialState
    /** Token login emits Loading and then Idle here. */
    val isLoading get() = initialState
    var username = MutableStateFlow("")
    /**
     * Built synchronously during construction; the !! throws if the placeholder drawable cannot be
     * loaded.
     */
    var avatar =
        MutableStateFlow<Bitmap?>(AppCompatResources.getDrawable(context, R.drawable.avatar_placeholder)!!
            .toBitmap())
    var progress = MutableStateFlow(Int.MIN_VALUE)

    init {

        viewModelScope.launch(Dispatchers.IO) {
            // A null item, email or picture skips that step, and an unreadable picture leaves the
            // placeholder in place.
            VariantListingDao(context, 1).asCaseItem()?.also { case ->
                case.email?.also {
                    username.value = it
                }
                case.pictureId?.also { pictureId ->
                    ImageStorage(context).readBitmapByName(pictureId)?.also {
                        avatar.value = it
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            fetchUnsyncedCount(this@SwitchAccountViewModel, context)
        }
    }
}
