/*
 * Holds the state OnboardingActivity reads while choosing its route: both repositories, the
 * context, the configured account and the user stored in the local database. The account and
 * stored user are read once, at construction, and the account name is copied into userName
 * afterwards on the IO dispatcher.
 */
package com.ixtadex.inspect4all

import app.account.Configuration2
import android.accounts.Account
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.database.VariantListingDao
import app.intro.IntroductionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.model.UserEntity

class OnboardingViewModel(
    val authRepository: AuthRepository,
    val introductionPacksRepository: IntroductionViewModel,
    val context: Context) : ViewModel() {

    val account: Account? = Configuration2.instance.getAccount()

    var userName: MutableStateFlow<String> = MutableStateFlow("")
    val store: UserEntity? = VariantListingDao(context, 1).asCaseItem()

    /**
     * userName stays empty until this coroutine runs, and stays empty for good when there is no
     * account or its name is null.
     */
    init{
        viewModelScope.launch(Dispatchers.IO) {
            account?.let {
                val name = it.name
                if(name != null) {
                    userName.value = name
                }
            }
        }
    }
}
