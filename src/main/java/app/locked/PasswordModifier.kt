/*
 * Applies a clickable with no indication to the given modifier and forwards taps to onClick
 * through ForwardAction. Within a replaceable group it stores stateHolder in the composer's slot
 * on first composition. Later compositions reuse the stored source, so a different stateHolder
 * passed on a later composition is ignored.
 */
package app.locked

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Generates a Modifier with a clickable action that invokes a delegate function.
 */
class PasswordModifier(
    private val stateHolder: MutableInteractionSource,
    private val onClick: () -> Unit
) : (
    Modifier,
    Composer,
    Int
) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        i: Int
    ): Modifier {
        composer.startReplaceableGroup(2015647154)
        composer.startReplaceableGroup(-492369756)
        val remembered = composer.rememberedValue()
        val interactionSource =
            if (remembered === Composer.Empty) {
                composer.updateRememberedValue(stateHolder)
                stateHolder
            } else {
                remembered as MutableInteractionSource
            }
        composer.endReplaceableGroup()

        val result = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = ForwardAction(onClick)
            )

        // Closes the outer group opened at the top; starts and ends must stay paired in this
        // order.
        composer.endReplaceableGroup()
        return result
    }
}
