package com.ixtadex.inspect4all.ui.feature.onboarding

import app.intro.IntroductionViewModel
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import onboarding.OnboardingUiState

/**
 * Pack list and selection come from the parent, which receives the same IntroductionViewModel.
 */
class OnboardingViewModel(
    private val introductionPacksRepository: IntroductionViewModel,
    ) : IntroductionPacksViewModel(introductionPacksRepository) {

    /**
     * Onboarding starts Ready.
     */
    private val initialState = MutableStateFlow<OnboardingUiState>(OnboardingUiState.Ready)
    var state = initialState
}
