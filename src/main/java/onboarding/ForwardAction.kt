package onboarding

import kotlin.jvm.internal.Lambda

/**
 * Runs [action] when invoked
 *
 * @property action The action to run
 */
class ForwardAction(private val action: () -> Unit) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Each call runs action again; nothing is cached or guarded.
     */
    override fun invoke() {
        action()
    }
}
