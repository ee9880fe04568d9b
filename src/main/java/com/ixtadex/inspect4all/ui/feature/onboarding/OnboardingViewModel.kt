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
     * (after selecting a single pack) when registration follows directly. Told once: a new one
     * waits for the next load, so the screen coming back from sign-up is not sent on again.
     */
    var navigation = MutableLiveData<Boolean?>()
        private set

    val packsLoader = PacksLoader()

    inner class PacksLoader {
        /** True while a load runs; the packs come from the server once, a later load reuses them. */
        fun isLoaded(): Boolean = introductionPacksRepository.isLoading()

        suspend fun load(context: Context) {
            introductionPacksRepository.load(context)
            withContext(Dispatchers.Main) {
                val packs = introductionPacksRepository.packs.value
                if (packs != null && packs.size == 1) {
                    selectPack(packs[0])
                }
                navigation.value = packs != null && packs.size > 1
                navigation = MutableLiveData()
            }
        }
    }
}
