/*
 * Wraps a fixed set of style properties as a StyleSpec.
 */
package app.anim

internal class ResolvedStyle(private val style: StyleProperties) : StyleSpec() {
    override fun getStyle(): StyleProperties {
        return style
    }
}
