/*
 * Holds two shared composable lambdas that each draw a close icon tinted with the theme's content
 * color. The first uses a drawable resource with a fixed description, and the second uses the
 * Material Close vector with a description read from string resources. Each lambda composes its
 * icon unless its changed mask allows skipping and the composer is skipping.
 */
package app.ui.buttons

import android.content.Context

import androidx.compose.material.Icon

import androidx.compose.runtime.Composer

import androidx.compose.runtime.internal.ComposableLambda

import androidx.compose.runtime.internal.composableLambdaInstance

import androidx.compose.ui.platform.LocalContext

import androidx.compose.ui.res.painterResource

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.launcher.ui.invokeComposable


import app.theme.LocalAppColors

import com.ixtadex.inspect4all.R

internal object ComposableSingletons {
    @JvmField
    var closeIconLambda: ComposableLambda = composableLambdaInstance(
        -1639296919,
        false
    ) { composer: Composer, changed: Int ->
        if (changed and 0xb != 2 || !composer.skipping) {
            invokeComposable(composer, 0) {
                Icon(
                    painterResource(R.drawable.ic_close_black_24dp),
                    "close", tint = LocalAppColors.current.contentColor()
                )
            }
        } else {
            // Skips the rest of this group and leaves the icon from the previous composition in
            // place.
            composer.skipToGroupEnd()
        }
    }

    @JvmField
    var closeVectorIconLambda: ComposableLambda = composableLambdaInstance(
        1394717517,
        false
    ) { composer: Composer, changed: Int ->
        if (changed and 0xb != 2 || !composer.skipping) {
            invokeComposable(composer, 0) {
                val tint = LocalAppColors.current.contentColor()
                // The description comes from the current context's resources on every composition,
                // so it follows that context's configuration.
                Icon(
                    Icons.Filled.Close, LocalContext.current.getString(
                        R.string.generic_action_close
                    ), tint = tint
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
