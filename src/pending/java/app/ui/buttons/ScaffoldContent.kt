package app.ui.buttons

import androidx.appcompat.widget.NodeUpdater

import androidx.compose.foundation.layout.Arrangement

import androidx.compose.foundation.layout.columnMeasurePolicy

import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.material.ContentAlpha

import androidx.compose.material.LocalContentAlpha

import androidx.compose.runtime.Applier

import androidx.compose.runtime.Composer

import androidx.compose.runtime.CompositionLocalProvider

import androidx.compose.runtime.ProvidedValue

import androidx.compose.runtime.SkippableUpdater

import androidx.compose.runtime.Updater

import androidx.compose.runtime.internal.ComposableLambda

import androidx.compose.runtime.internal.composableLambda

import androidx.compose.runtime.invalidApplier

import androidx.compose.ui.Alignment

import androidx.compose.ui.Modifier

import androidx.compose.ui.layout.MeasurePolicy

import androidx.compose.ui.layout.materializerOf

import androidx.compose.ui.node.ComposeUiNode

import androidx.compose.ui.platform.LocalDensity

import androidx.compose.ui.platform.LocalLayoutDirection

import androidx.compose.ui.platform.LocalViewConfiguration

import androidx.compose.ui.platform.ViewConfiguration

import androidx.compose.ui.unit.Density

import androidx.compose.ui.unit.LayoutDirection

import java.util.Objects

import kotlin.jvm.internal.Lambda

/**
 * Full-width column laid out top and start: optional header, then optional footer, then body.
 */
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
            val header = this.header
            val footer = this.footer
            val body = this.body
            val flags = changedFlags
            // Each group started from here is closed in reverse order further down. Every start
            // needs its matching end.
            composer.startReplaceableGroup(-483455358)
            val arrangement = Arrangement
            val measurePolicy: MeasurePolicy = columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer
            )
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration come from the composition, so the
            // column node matches its surroundings.
            val density: Density = composer.consume(LocalDensity) as Density
            val layoutDirection: LayoutDirection = composer.consume(LocalLayoutDirection) as LayoutDirection
            val viewConfiguration: ViewConfiguration = composer.consume(LocalViewConfiguration) as ViewConfiguration
            Objects.requireNonNull(ComposeUiNode.Companion)
            val factory = ComposeUiNode.Constructor
            val materialized =
                materializerOf(lazyListState)
            // A node can only be emitted with an applier present, so otherwise this throws.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // The node is created on first insertion. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater<ComposeUiNode>(composer).set(
                measurePolicy,
                ComposeUiNode.SetMeasurePolicy
            )
            Updater<ComposeUiNode>(composer).set(
                density,
                ComposeUiNode.SetDensity
            )
            Updater<ComposeUiNode>(composer).set(
                layoutDirection,
                ComposeUiNode.SetLayoutDirection
            )
            val skippableUpdater: SkippableUpdater<ComposeUiNode> = NodeUpdater.setViewConfiguration(
                composer,
                viewConfiguration,
                ComposeUiNode.SetViewConfiguration,
                composer
            )
            // Applies the settings derived from the modifier to the node before its children are
            // emitted.
            val updaterFlags = 0
            (materialized as ComposableLambda).invoke(skippableUpdater, composer, updaterFlags)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)
            composer.startReplaceableGroup(23370755)
            // Header and footer each sit in their own group, so switching one between null and
            // non-null does not shift the other's slots.
            if (header != null) {
                // Header content gets high content alpha and the header text style.
                val headerAlpha: ProvidedValue<*> =
                    LocalContentAlpha.provides(ContentAlpha.getHigh(composer, 8))
                CompositionLocalProvider(
                    arrayOf(headerAlpha),
                    composableLambda(
                        composer,
                        -722047445,
                        true,
                        ThemedContent(
                            header
                        )
                    ),
                    composer,
                    56
                )
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(23371047)
            if (footer != null) {
                // Footer content gets high content alpha and the footer text style.
                val footerAlpha: ProvidedValue<*> =
                    LocalContentAlpha.provides(ContentAlpha.getHigh(composer, 8))
                CompositionLocalProvider(
                    arrayOf(footerAlpha),
                    composableLambda(
                        composer,
                        -346265950,
                        true,
                        ThemedContentSecondary(
                            footer
                        )
                    ),
                    composer,
                    56
                )
            }
            composer.endReplaceableGroup()
            // Takes the body's changed bits out of changedFlags by shifting right 12 and keeping
            // bits 1 to 3. For example, 0x6000 becomes 0x6.
            val bodyFlags = flags shr 12 and 0xe
            // Body is emitted last, so it sits below the footer in the column.
            body.invoke(composer, bodyFlags)
            // These closes mirror the starts above. Dropping or reordering any of them unbalances
            // the composer's group stack.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
