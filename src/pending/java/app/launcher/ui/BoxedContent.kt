package app.launcher.ui

import androidx.appcompat.widget.z0_2
import androidx.compose.ui.platform.b2_2
import androidx.compose.ui.platform.q0_2

import n1.r_2

import v.p1_2

/**
 * Wraps content in a box padded by defaultSpacing on both axes.
 */
class BoxedContent(val content: (i0.g_2, Int) -> Unit, val changed: Int) : (i0.g_2, Int) -> Unit
{
	// The invoke parameter only gates the body. The changed given to the constructor is what feeds
	// content.
	override fun invoke(g: i0.g_2, changed: Int) {
		if ((changed and 0x0000_000b) != 0x0000_0002 || !g.C()) {
			val companion = u0.h.a_2.o
			val spacing = defaultSpacing
			val modifier = p1_2.d(companion, spacing, spacing)
			val alignment = u0.a_2.a_3.d
			g.f(733328855)
			val measurePolicy = v.g_2.d(alignment, false, g)
			g.f(-1323940314)
			val density = g.K(q0_2.e_4) as j2.c_2
			val layoutDirection = g.K(q0_2.k_3) as j2.k_2
			val viewConfiguration = g.K(q0_2.o_3) as b2_2
			val constructor = p1.f_2.a_2.b_4
			val layoutContent = r_2.a(modifier)
			// the node can only be emitted by the expected applier
			if (g.M() !is i0.d_2) {
				b2.o_2.n()
				throw NullPointerException()
			}
			g.B()
			if (g.p()) {
				g.u(constructor)
			} else {
				g.s()
			}
			g.I()
			d.d_2.y(g, measurePolicy, p1.f_2.a_2.e_4)
			d.d_2.y(g, density, p1.f_2.a_2.d_5)
			d.d_2.y(g, layoutDirection, p1.f_2.a_2.f)
			val updater = z0_2.b(g, viewConfiguration, p1.f_2.a_2.g, g)
			(layoutContent as p0.b_2).Q(updater, g, 0)
			g.f(2058660585)
			g.f(-2137368960)
			// Bits 22–24 of the stored changed become bits 1–3. For example, 0xC00000 shr 21 gives
			// 6, and 6 and 0xe stays 6.
			content(g, this.changed shr 21 and 0x0000_000e)
			g.G()
			g.G()
			g.H()
			g.G()
			g.G()
		} else {
			g.e()
		}
	}
}
