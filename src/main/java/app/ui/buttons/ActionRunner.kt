/*
 * Function object that runs the wrapped callback each time it is invoked.
 */
package app.ui.buttons

import kotlin.jvm.internal.Lambda

class ActionRunner(
    val action: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke(): Unit {
        action()
        return Unit
    }
}
