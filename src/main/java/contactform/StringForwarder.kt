/*
 * Wraps a one-string callback and passes each value straight to target.
 */
package contactform

internal class StringForwarder(
    val target: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        target.invoke(value)
    }
}
