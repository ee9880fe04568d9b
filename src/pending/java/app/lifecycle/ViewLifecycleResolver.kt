package app.lifecycle

import android.view.View
import androidx.compose.ui.platform.w_2
import androidx.lifecycle.k0_2
import d.d_2
import i0.g0_2
import i0.g_2
import i0.x_2

object ViewLifecycleResolver {

    /**
     * Defaults to null, so when no owner is provided resolveLifecycleOwner falls back to the
     * view's owner.
     */
    val LocalLifecycleOwner: g0_2<k0_2?> = x_2.c { null }

    // Falls back to the owner attached to the current view when none was provided
    fun resolveLifecycleOwner(composer: g_2): k0_2? {
        composer.f(-584162872)
        val owner = composer.K(LocalLifecycleOwner) as k0_2?
        val resolved = owner ?: d_2.h(composer.K(w_2.f_4) as View)
        composer.G()
        return resolved
    }
}
