package app.launcher.ui

import d0.a4_2
import d0.u3_2
import d0.z3_2

import v.e1_2
import v.x0_2

/**
 * Wraps CenteredContent in u3_2.a. scope, content and the stored changed pass through, while the
 * invoke argument only gates the body.
 */
class CenteredSurface(
    val scope: x0_2,
    val content: (e1_2, i0.g_2, Int) -> Unit,
    val changed: Int
) : (i0.g_2, Int) -> Unit
{
    override fun invoke(g: i0.g_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !g.C()) {
            u3_2.a((g.K(a4_2.a_5) as z3_2).k, androidx.activity.l_2.K(g, 1612468043, CenteredContent(
                    scope, content, this.changed)) as (i0.g_2, Int) -> Unit, g, 48)
        } else {
            g.e()
        }
    }
}
