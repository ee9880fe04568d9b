/*
 * Builds the clickable modifier for the forgot-password text, calling onForgotClick on tap. Inside
 * two replaceable groups it remembers one MutableInteractionSource in the composer's slots,
 * creating it only on first composition, and hands it to PasswordModifier through composed, so the
 * click target keeps the same source across recompositions.
 */
package app.locked

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Returns a Modifier configured with a clickable handler.
 */
class ForgotPasswordModifier(
    private val onForgotClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        i: Int
    ): Modifier {
        composer.startReplaceableGroup(148337981)
        composer.startReplaceableGroup(-492369756)

        var interactionSource = composer.rememberedValue()

        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }

        composer.endReplaceableGroup()

        // Equivalent to modifier.composed { clickable(...) }; the factory takes the composer explicitly
        val result = modifier.composed(
            factory = PasswordModifier(
                interactionSource as MutableInteractionSource,
                onForgotClick
            ) as (@Composable Modifier.() -> Modifier)
        )

        // Closes the outer group; every startReplaceableGroup needs a matching end, in this order,
        // or the composer's group structure breaks.
        composer.endReplaceableGroup()
        return result
    }
}
