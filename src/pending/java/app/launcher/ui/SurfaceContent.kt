package app.launcher.ui

import d0.a4_2
import d0.u3_2
import d0.z3_2

/**
 * Wraps BoxedContent inside u3_2.a, passing content and the stored changed through untouched.
 */
class SurfaceContent(val content: (i0.g_2, Int) -> Unit, val changed: Int) : (i0.g_2, Int) -> Unit
{
	override fun invoke(g: i0.g_2, changed: Int) {
		if ((changed and 0x0000_000b) != 0x0000_0002 || !g.C()) {
			u3_2.a((g.K(a4_2.a_5) as z3_2).k,
				androidx.activity.l_2.K(g, -1023993705, BoxedContent(content, this.changed)) as (i0.g_2, Int) -> Unit,
				g, 48)
		} else {
			g.e()
		}
	}
}
