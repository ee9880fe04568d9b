package app.launcher.ui

import d0.u3_2

import z0.s_2

class TitleText(val text: String, val changed: Int) : (i0.g_2, Int) -> Unit {

    override fun invoke(g: i0.g_2, changed: Int) {
        if ((changed and 0x0000_000b) != 0x0000_0002 || !g.C()) {
            // Text flags come from bits 10–12 of the stored changed. For example, 0x800 shr 9 and
            // 0xe gives 4.
            u3_2.c(text, null, s_2.b((g.K(g0.b_2.a_5) as g0.a_2).n(), 0.54f), 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, null, (g.K(g0.k_2.a_5) as g0.j_2).l, g, this.changed shr 9 and 0x0000_000e, 0, 32762)
        } else {
            g.e()
        }
    }
}
