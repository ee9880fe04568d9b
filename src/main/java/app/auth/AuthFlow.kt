/*
 * Wraps the authentication navigation graph in the themed scaffold and starts it at the given
 * destination.
 */
package app.auth

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth5.AuthNavHost
import app.theme.ThemedScaffold
import com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel

@Composable
fun AuthFlow(
    startDestination: String
) {
            ThemedScaffold{

                // Wspólny ViewModel dla całego flow
                val viewModel: AuthFlowViewModel = hiltViewModel()

                // The nav host gets the one Hilt-provided view model, so the flow's screens share
                // its state.
                AuthNavHost(
                    viewModel = viewModel,
                    startDestination = startDestination
                )
            }
}
