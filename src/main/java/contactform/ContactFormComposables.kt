/*
 * Holds ready-made composable lambdas that draw the contact form's icons, its asterisk markers and
 * a whole form in a fixed idle state. Each lambda is created once with its own integer key, and
 * all of them share one shape. Each checks the incoming flags together with the composer's
 * skipping state, then either emits its content through invokeComposable or skips to the end of
 * its group. The icons pass a drawable resource to ResourceIcon, and the markers read their colour
 * from LocalAppColors. The form lambda feeds RegisterContent with handlers that drop every value.
 */
package contactform

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.material.Text
import app.launcher.ui.AppIcon as ResourceIcon
import app.launcher.ui.invokeComposable
import app.theme.LocalAppColors
import com.ixtadex.inspect4all.R

// Composable lambdas for the contact form. Each one skips to the group end when
// its parameters are unchanged and the composer allows skipping.
internal object ContactFormComposables {
    /**
     * The body runs unless (flags and 0xb) equals 2 while the composer is skipping. For example,
     * flags 2 gives 2 and 0xb = 2, so a skipping composer jumps past it, while flags 3 gives 3 and
     * the icon is drawn. The same test guards every lambda below.
     */
    val buildingIcon: ComposableLambda = composableLambdaInstance(
        118123453,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) { ResourceIcon(R.drawable.ic_building) }
        } else {
            // Leaves the output from the previous run in place instead of emitting it again.
            composerP.skipToGroupEnd()
        }
    }
    val contactForm: ComposableLambda = composableLambdaInstance(
        839455467,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) {
                // Passes fixed inputs: the Idle state, an empty string, and a one-string handler
                // and a six-string handler that both discard what they get, so nothing the form
                // reports reaches other code.
                RegisterContent(
                    RegisterUiState.Idle,
                    IgnoredStringHandler,
                    "",
                    NoOpStringsHandler,
                )
            }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val lockIcon: ComposableLambda = composableLambdaInstance(
        -587222172,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) { ResourceIcon(R.drawable.ic_lock) }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val messageIcon: ComposableLambda = composableLambdaInstance(
        -1539054011,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) { ResourceIcon(R.drawable.ic_message) }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val optionalMarker: ComposableLambda = composableLambdaInstance(
        1368924741,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            // The colour is read from the composition on each run, so it follows the value the
            // enclosing composition provides.
            invokeComposable(composerP, 0) {
                Text("*", color = LocalAppColors.current.contentColor())
            }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val phoneIcon: ComposableLambda = composableLambdaInstance(
        1804081446,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) { ResourceIcon(R.drawable.ic_phone) }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val requiredMarker: ComposableLambda = composableLambdaInstance(
        417092902,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) {
                // Draws the same asterisk in the same colour as optionalMarker.
                Text("*", color = LocalAppColors.current.contentColor())
            }
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val userIcon: ComposableLambda = composableLambdaInstance(
        -197045253,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            invokeComposable(composerP, 0) { ResourceIcon(R.drawable.ic_user) }
        } else {
            composerP.skipToGroupEnd()
        }
    }
}
