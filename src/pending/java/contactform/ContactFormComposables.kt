package contactform

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.launcher.ui.ResourceIcon
import com.ixtadex.inspect4all.R
import d0.u3_2

// Composable lambdas for the contact form. Each one skips to the group end when
// its parameters are unchanged and the composer allows skipping.
internal object ContactFormComposables {
    /**
     * The integer key identifies this lambda's group across recompositions, so each lambda here
     * needs its own stable key.
     */
    val buildingIcon: ComposableLambda = composableLambdaInstance(
        118123453,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            // The icon lambdas differ only in the drawable id passed to ResourceIcon.
            ResourceIcon.invoke(R.drawable.ic_building, composerP, 0)
        } else {
            composerP.skipToGroupEnd()
        }
    }
    /**
     * Renders the form with the idle state, an empty string and handlers that drop every value, so
     * input and submission have no effect.
     */
    val contactForm: ComposableLambda = composableLambdaInstance(
        839455467,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            RegisterContent(
                RegisterUiState.Idle,
                IgnoredStringHandler,
                "",
                NoOpStringsHandler,
                composerP,
                3510,
            )
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val lockIcon: ComposableLambda = composableLambdaInstance(
        -587222172,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            ResourceIcon.invoke(R.drawable.ic_lock, composerP, 0)
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val messageIcon: ComposableLambda = composableLambdaInstance(
        -1539054011,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            ResourceIcon.invoke(R.drawable.ic_message, composerP, 0)
        } else {
            composerP.skipToGroupEnd()
        }
    }
    /**
     * Produces exactly the same "*" text with the same arguments as requiredMarker, so the two
     * markers look alike on screen.
     */
    val optionalMarker: ComposableLambda = composableLambdaInstance(
        1368924741,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            // The third argument is read through the composer on each run, so it follows the value
            // the enclosing composition provides.
            u3_2.c(
                "*",
                null,
                composerP.consume(g0.b_2.a_5).n(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composerP,
                6,
                0,
                65530,
            )
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val phoneIcon: ComposableLambda = composableLambdaInstance(
        1804081446,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            ResourceIcon.invoke(R.drawable.ic_phone, composerP, 0)
        } else {
            composerP.skipToGroupEnd()
        }
    }
    /**
     * Kept identical to optionalMarker; changing only one makes required and optional fields start
     * to look different.
     */
    val requiredMarker: ComposableLambda = composableLambdaInstance(
        417092902,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            u3_2.c(
                "*",
                null,
                composerP.consume(g0.b_2.a_5).n(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composerP,
                6,
                0,
                65530,
            )
        } else {
            composerP.skipToGroupEnd()
        }
    }
    val userIcon: ComposableLambda = composableLambdaInstance(
        -197045253,
        false,
    ) { composerP: Composer, flags: Int ->
        if (flags and 0xb != 2 || !composerP.skipping) {
            ResourceIcon.invoke(R.drawable.ic_user, composerP, 0)
        } else {
            composerP.skipToGroupEnd()
        }
    }
}
