/*
 * Adds a click handler with no ripple to any Modifier, keeping one interaction source for the
 * whole composition.
 */
package app.ui.nav

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Clickable without a ripple indication.
internal inline fun Modifier.clickableWithoutIndication(crossinline onClick: () -> Unit): Modifier =
    composed {
        // The inner remember hands back this same instance, so every click uses one source.
        val interactionSource = remember { MutableInteractionSource() }
        composed {
            clickable(
                interactionSource = remember { interactionSource },
                indication = null,
            ) { onClick() }
        }
    }
