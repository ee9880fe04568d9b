package app.launcher.ui

import androidx.appcompat.widget.z0_2
import androidx.compose.ui.platform.b2_2
import androidx.compose.ui.platform.q0_2

import n1.r_2

import v.c1_2
import v.e1_2
import v.f1_2
import v.p1_2
import v.x0_2

/**
 * Lays out content with the arrangement and alignment below, handing it f1_2.a as its first
 * argument.
 */
class CenteredContent(
    val scope: x0_2,
    val content: (e1_2, i0.g_2, Int) -> Unit,
    val changed: Int
) : (i0.g_2, Int) -> Unit
{
    override fun invoke(g: i0.g_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !g.C()) {
            val companion = u0.h.a_2.o
            val modifier = d.c_2.A(p1_2.d(companion, d0.b_2.c, d0.b_2.d_5), scope)
            val arrangement = v.d_2.f
            val alignment = u0.a_2.a_3.h
            // Bits 28–30 of the stored changed move to bits 10–12, then 0x1b0 is ORed in. For
            // example, 0x10000000 shr 18 gives 0x400, and the result is 0x5b0.
            val contentFlags = this.changed shr 18 and 0x1c00 or 0x1b0
            g.f(693286680)
            val measurePolicy = c1_2.a(arrangement, alignment, g)
            g.f(-1323940314)
            val density = g.K(q0_2.e_4) as j2.c_2
            val layoutDirection = g.K(q0_2.k_3) as j2.k_2
            val viewConfiguration = g.K(q0_2.o_3) as b2_2
            val constructor = p1.f_2.a_2.b_4
            val layoutContent = r_2.a(modifier)
            // Bits 1–3 of contentFlags are always clear, so nodeFlags always equals 6.
            val nodeFlags = (contentFlags shl 3 and 0x70) shl 9 and 0x1c00 or 6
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
            (layoutContent as p0.b_2).Q(updater, g, nodeFlags shr 3 and 0x70)
            g.f(2058660585)
            g.f(-678309503)
            // With nodeFlags at 6, this masked value is 0 and Q above receives 0.
            if ((nodeFlags shr 9 and 0xe and 0xb) == 2 && g.C()) {
                g.e()
            } else {
                // Bits 10–12 of contentFlags become bits 4–6, plus 6. From 0x5b0 this gives 0x16,
                // and from 0x1b0 it gives 6.
                content(f1_2.a, g, contentFlags shr 6 and 0x70 or 6)
            }
            d.b_2.a(g)
        } else g.e()
    }
}
