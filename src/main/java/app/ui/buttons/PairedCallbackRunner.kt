/*
 * Invokes first and then second, in that order; an exception from first means second does not run.
 */
package app.ui.buttons

import kotlin.jvm.internal.Lambda

class PairedCallbackRunner(
    val first: () -> Unit,
    val second: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke(): Unit {
        first()
        second()
        return Unit
    }
}
