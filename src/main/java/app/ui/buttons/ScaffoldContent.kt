/*
 * Composable content that stacks an optional header, an optional footer and a required body in a
 * full-width column with items at the top and aligned to the start. The header is styled through
 * ThemedContent and the footer through ThemedContentSecondary, each with content alpha set to
 * high. The body receives flags taken from the stored changedFlags. The whole column is skipped
 * when the changed mask allows it and the composer is skipping.
 */
package app.ui.buttons


import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import app.launcher.ui.invokeComposable


import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.material.ContentAlpha

import androidx.compose.material.LocalContentAlpha


import androidx.compose.runtime.Composer

import androidx.compose.runtime.CompositionLocalProvider







import androidx.compose.ui.Alignment

import androidx.compose.ui.Modifier











import kotlin.jvm.internal.Lambda

class ScaffoldContent(
    val header: Function2<Composer, Int, Unit>?,
    val footer: Function2<Composer, Int, Unit>?,
    val body: Function2<Composer, Int, Unit>,
    val changedFlags: Int
) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb != 2 || !composer.skipping) {
            val lazyListState: Modifier =
                Modifier.fillMaxWidth()
            // The inner lambda captures these local copies.
            val header = this.header
            val footer = this.footer
            val body = this.body
            val flags = changedFlags
            // The column node takes density, layout direction and view configuration from the
            // composition, so it matches its surroundings.
            invokeComposable(composer, 0) {
                Column(lazyListState, Arrangement.Top, Alignment.Start) {
                    if (header != null) {
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                            ThemedContent(header).invoke(currentComposer, 0)
                        }
                    }
                    // The footer is emitted right after the header, so both sit above the body.
                    if (footer != null) {
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                            ThemedContentSecondary(footer).invoke(currentComposer, 0)
                        }
                    }
                    // Shifts the stored flags right by 12 and keeps only the 0xe bits, which gives
                    // the body its part of the outer mask; for example, 0x6000 shifted right by 12
                    // is 6, and 6 and 0xe is 6.
                    val bodyFlags = flags shr 12 and 0xe
                    body.invoke(currentComposer, bodyFlags)
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
