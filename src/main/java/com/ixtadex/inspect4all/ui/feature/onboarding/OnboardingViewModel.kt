package com.ixtadex.inspect4all.ui.feature.onboarding

import app.intro.IntroductionViewModel
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import onboarding.OnboardingUiState

/**
 * Pack list and selection come from the parent, which receives the same IntroductionViewModel.
 */
class OnboardingViewModel(
    @JvmField val introductionPacksRepository: IntroductionViewModel,
    ) : IntroductionPacksViewModel(introductionPacksRepository) {

    /**
     * Onboarding starts Ready.
     */
    private val initialState = MutableStateFlow<OnboardingUiState>(OnboardingUiState.Ready)
    var state = initialState

    /** The flow the screen emits Loading and Ready into. */
    val mutableState get() = initialState

    /**
     * Posted once the packs are loaded: true when there are several packs to pick from; false
     * (after selecting a single pack) when registration follows directly.
     */
    val navigation = MutableLiveData<Boolean?>()

    val packsLoader = PacksLoader()

    inner class PacksLoader {
        fun isLoaded(): Boolean = introductionPacksRepository.packs.value != null

        suspend fun load(context: Context) {
            introductionPacksRepository.load(context)
            withContext(Dispatchers.Main) {
                val packs = introductionPacksRepository.packs.value
                if (packs != null && packs.size == 1) {
                    selectPack(packs[0])
                }
                navigation.value = packs != null && packs.size > 1
            }
        }
    }
}
