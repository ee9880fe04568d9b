/*
 * Exposes a stored set of style properties through BaseStyle.
 */
package app.anim

internal class UnresolvedStyle(
    private val _value: StyleProperties
) : BaseStyle() {
    override fun getStyle(): StyleProperties {
        return _value
    }
}
