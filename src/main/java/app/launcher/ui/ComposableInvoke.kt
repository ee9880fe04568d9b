package app.launcher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs a composable body under an explicit Composer with the given changed flags, as the compiled
 * form of a composable lambda (a (Composer, Int) -> Unit) is run.
 */
@Suppress("UNCHECKED_CAST")
fun invokeComposable(composer: Composer, changed: Int, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit).invoke(composer, changed)
}
