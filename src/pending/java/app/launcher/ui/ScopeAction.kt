package app.launcher.ui

import b0.r0_2

class ScopeAction(val interactionSource: x0.i_2) : (r0_2) -> Unit
{
    override fun invoke(scope: r0_2) {
        // j2.b_2.i is called only when interactionSource.a is false for both 4 and 6.
        if (!interactionSource.a(4) && !interactionSource.a(6)) {
            j2.b_2.i(interactionSource, false, 1, null)
        }
    }
}
