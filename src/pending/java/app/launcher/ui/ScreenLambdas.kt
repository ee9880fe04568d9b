/*
 * Defines two p0.b_2 instances set up through f. emptyContent calls only g.e(). mainContent
 * gathers values from g, passes them on, and then calls showContent.
 */
package app.launcher.ui

import androidx.appcompat.widget.z0_2
import androidx.compose.ui.platform.b2_2
import androidx.compose.ui.platform.q0_2

import n1.r_2

import v.n_2
import v.p1_2

object ScreenLambdas
{
	@JvmField
	val emptyContent = p0.b_2(1973005284, false).apply {
		// This test is the inverse of mainContent's: g.e() runs only when changed masked with
		// 0b1011 equals 2 and g.C() is true. Otherwise the lambda does nothing.
		f { g: i0.g_2, changed: Int ->
			if ((changed and 0x0000_000b) == 0x0000_0002 && g.C()) {
				g.e()
			}
		}
	}

	@JvmField
	val mainContent = p0.b_2(119920346, false).apply {
		f { g: i0.g_2, changed: Int ->
			if ((changed and 0x0000_000b) != 0x0000_0002 || !g.C()) {
				val modifier = p1_2.f(u0.h.a_2.o)
				val alignment = u0.a_2.a_3.k
				val arrangement = v.d_2.f
				g.f(-483455358)
				val measurePolicy = n_2.a(arrangement, alignment, g)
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
				// Each of the four values is paired with a different p1.f_2.a_2 member. The last
				// one goes through z0_2.b, and its result is handed to layoutContent.
				d.d_2.y(g, measurePolicy, p1.f_2.a_2.e_4)
				d.d_2.y(g, density, p1.f_2.a_2.d_5)
				d.d_2.y(g, layoutDirection, p1.f_2.a_2.f)
				val updater = z0_2.b(g, viewConfiguration, p1.f_2.a_2.g, g)
				(layoutContent as p0.b_2).Q(updater, g, 0)
				g.f(2058660585)
				g.f(-1163856341)
				showContent(qg.b_2.i, true, g, 54, 0)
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
}
