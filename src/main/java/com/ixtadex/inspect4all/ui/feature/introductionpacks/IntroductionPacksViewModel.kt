/*
 * Open base view model that passes through the pack UI state and pack list from
 * IntroductionViewModel, and records the chosen pack there.
 */
package com.ixtadex.inspect4all.ui.feature.introductionpacks

import androidx.lifecycle.ViewModel
import app.intro.IntroductionViewModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel

open class IntroductionPacksViewModel(
    private val introductionPacksRepository: IntroductionViewModel,
) : ViewModel() {

    /**
     * Read once at construction, whereas packList reads the repository's packs again on each
     * access.
     */
    val packs = introductionPacksRepository.uiState

    /** The loaded packs (null until loaded). */
    val packList get() = introductionPacksRepository.packs

    fun selectPack(pack: IntroductionPackModel) {
        introductionPacksRepository.selectedPack = pack
    }
}
