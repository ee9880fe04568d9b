/*
 * Discards all six strings it receives; ContactFormComposables passes it as RegisterContent's last
 * argument.
 */
package contactform

internal object NoOpStringsHandler : (String, String, String, String, String, String) -> Unit {
    override fun invoke(
        arg0: String,
        arg1: String,
        arg2: String,
        arg3: String,
        arg4: String,
        arg5: String,
    ) {
        // All six values are ignored.
    }
}
