/*
 * Reads the view model's pack list as Compose state and lays out one bordered button per pack in a
 * centred, vertically scrolling column inside a toggleable section. The list is re-read on every
 * change, and a tap passes through the view model to the caller.
 */
package app.intropacks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.launcher.ui.BorderedButton
import app.launcher.ui.toggleableSection
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel

/**
 * The introduction pack picker: one button per loaded pack; picking one selects it and goes on to
 * registration.
 */
@Composable
fun introPacksRoute(viewModel: IntroductionPacksViewModel, onPackSelected: () -> Unit) {
    // observeAsState yields null while the LiveData holds no value, so the column starts empty and
    // fills in on the next recomposition.
    val packs = viewModel.packList.observeAsState().value ?: emptyList()
    toggleableSection {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            for (pack in packs) {
                // A pack without a name still gets a button, with empty text.
                BorderedButton(text = pack.name ?: "") {
                    // Selecting comes first, so the view model already holds the chosen pack when
                    // onPackSelected runs.
                    viewModel.selectPack(pack)
                    onPackSelected()
                }
            }
        }
    }
}
