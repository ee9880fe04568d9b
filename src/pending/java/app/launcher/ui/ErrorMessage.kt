package app.launcher.ui

import d0.g1_2

import i0.e1_2

import z0.l0_2
import z0.s_2

/**
 * errorRes is only tested for null. When it is set the warning icon is drawn, otherwise
 * fallbackContent is.
 */
class ErrorMessage(val errorRes: Int?, val fallbackContent: ((i0.g_2, Int) -> Unit)?, val changed: Int) : (i0.g_2, Int) -> Unit
{
    override fun invoke(g: i0.g_2, changed_: Int) {
        if ((changed_ and 0x0000_000b) != 0x0000_0002 || !g.C()) {
            if (errorRes == null) {
                // Each branch opens its own g.f key, and the single g.G() after the if pairs with
                // whichever one ran.
                g.f(529589983)
                // With errorRes and fallbackContent both null, this branch draws nothing.
                fallbackContent?.invoke(g, this.changed shr 15 and 0x0000_000e)
            } else {
                g.f(529589997)
                // the warning icon is built once and cached
                var icon = e0.b_2.o
                if (icon == null) {
                    val builder = d1.c_2.a_2("Filled.Warning")
                    val fill = l0_2(s_2.c)
                    val path = e1_2()
                    // Three closed subpaths, each ended by path.b(), start at (1,21), (13,18) and
                    // (13,14).
                    path.h(1.0f, 21.0f)
                    path.d(22.0f)
                    path.f(12.0f, 2.0f)
                    path.f(1.0f, 21.0f)
                    path.b()
                    path.h(13.0f, 18.0f)
                    path.d(-2.0f)
                    path.k(-2.0f)
                    path.d(2.0f)
                    path.k(2.0f)
                    path.b()
                    path.h(13.0f, 14.0f)
                    path.d(-2.0f)
                    path.k(-4.0f)
                    path.d(2.0f)
                    path.k(4.0f)
                    path.b()
                    d1.c_2.a_2.c(builder, path.o, fill)
                    icon = builder.e()
                    // Once stored, later calls find icon non-null and skip the build.
                    e0.b_2.o = icon
                }
                g1_2.b(icon, "error", s_2.e, g, 3120, 4)
            }
            g.G()
        } else {
            g.e()
        }
    }
}
