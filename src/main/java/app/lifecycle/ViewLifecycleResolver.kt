/*
 * Resolves the lifecycle owner for composable code, preferring one provided through
 * LocalLifecycleOwner and otherwise the view tree owner of LocalView; the result is null when
 * neither exists.
 */
package app.lifecycle

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

object ViewLifecycleResolver {

    /**
     * Static local with a null default, so when nothing is provided the view fallback is used.
     */
    val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner?> = staticCompositionLocalOf { null }

    // Falls back to the owner attached to the current view when none was provided
    @OptIn(InternalComposeApi::class)
    fun resolveLifecycleOwner(composer: Composer): LifecycleOwner? {
        // Must stay paired with endReplaceableGroup around both reads.
        composer.startReplaceableGroup(-584162872)
        val owner = composer.consume(LocalLifecycleOwner) as LifecycleOwner?
        val resolved = owner ?: (composer.consume(LocalView) as View).findViewTreeLifecycleOwner()
        composer.endReplaceableGroup()
        return resolved
    }
}
