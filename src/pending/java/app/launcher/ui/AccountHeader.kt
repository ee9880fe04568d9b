package app.launcher.ui

import android.graphics.Bitmap

import androidx.appcompat.widget.z0_2
import androidx.compose.ui.platform.b2_2
import androidx.compose.ui.platform.q0_2

import com.ixtadex.inspect4all.R

import d0.u3_2

import n1.r_2

import s.l1_2

import v.c1_2
import v.p1_2

object AccountHeader
{
	// A row with top and bottom margins from dimen resources, holding the logo capped at
	// launcher_logo_max_width.
	@JvmStatic
	fun showLogo(g: i0.g_2, changed: Int) {
		val g = g.y(-1146897334)
		// Any nonzero changed runs the body. Only changed equal to 0 with g.C() true takes the
		// g.e() branch.
		if (changed != 0 || !g.C()) {
			val arrangement = v.d_2.f
			val companion = u0.h.a_2.o
			val zero = 0f
			val modifier = p1_2.g(d.c_2.D(companion, zero, s1.c_2.c(R.dimen.launcher_logo_margin_top, g),
				zero, s1.c_2.c(R.dimen.launcher_logo_margin_bottom, g)))
			g.f(693286680)
			val measurePolicy = c1_2.a(arrangement, u0.a_2.a_3.g, g)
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
			g.f(-678309503)
			val logoModifier = p1_2.m(companion, s1.c_2.c(R.dimen.launcher_logo_max_width, g))
			l1_2.a(d.d_2.t(R.drawable.launcher_logo, g), "Logo", logoModifier, null, null, 0.0f, null,
				g, 56, 120)
			d.b_2.a(g)
		} else {
			g.e()
		}
		// The repeat call sets bit 0 of changed, so it is always nonzero and always runs the body.
		g.O()?.a { g, _ -> showLogo(g, changed or 0x0000_0001) }
	}

	// Lays out the avatar, a spacer, the email text and a second spacer, in that order.
	@JvmStatic
	fun showUserHeader(email: String, userImage: Bitmap, g: i0.g_2, changed: Int)
	{
		val g = g.y(-820582467)
		// A new imageBitmap is made on every call, and g.N compares it to decide whether the
		// cached painter is rebuilt.
		val imageBitmap = z0.d_2(userImage)
		val companion = u0.h.a_2.o
		val sizedModifier = p1_2.m(androidx.appcompat.widget.l_2.g(companion, a0.g_2.a),
			s1.c_2.c(R.dimen.launcher_avatar_size, g))
		val modifier = sizedModifier.d0(v.e_2(false))
		val colorsLocal = g0.b_2.a_5
		val imageModifier = androidx.activity.l_2.F(modifier, (g.K(colorsLocal) as g0.a_2).B())
		g.f(-1396260732)
		val alignment = u0.a_2.a_3.d
		val contentScale = n1.f_2.a_2.b
		g.f(1157296644)
		// the painter is cached and rebuilt only when the bitmap changes
		val imageChanged = g.N(imageBitmap)
		var painter = g.g()
		// The painter is also built when g.g() returns i0.g_2.a_2.b, even if the bitmap is
		// unchanged.
		if (imageChanged || painter == i0.g_2.a_2.b) {
			val offset = j2.h.c
			val size = e2.a_2.d(imageBitmap.b(), imageBitmap.a())
			val bitmapPainter = c1.a_2(imageBitmap, offset, size)
			bitmapPainter.i = 1
			g.A(bitmapPainter)
			painter = bitmapPainter
		}
		g.G()
		l1_2.a(painter as c1.a_2, "User image", imageModifier, alignment, contentScale, 1.0f, null, g, 56, 0)
		g.G()

		d.c_2.j(p1_2.h(companion, s1.c_2.c(R.dimen.view_vertical_margin_large, g)), g, 0)

		val style = (g.K(g0.k_2.a_5) as g0.j_2).n
		// Only bits 1–3 of changed are passed on. For example, changed 0x17 passes 0x06.
		u3_2.c(email, null, (g.K(colorsLocal) as g0.a_2).n(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
			null, style, g, changed and 0x0000_000e, 0, 32762)

		d.c_2.j(p1_2.h(companion, s1.c_2.c(R.dimen.view_vertical_margin_large, g)), g, 0)

		// Bit 0 is set for the repeat call, so it never takes the g.e() branch.
		g.O()?.a { g, _ -> showUserHeader(email, userImage, g, changed or 0x0000_0001) }
	}
}
