/*
 * Singleton implementation of k0_2 whose a() returns whatever ba_2.p.a().e() yields.
 */
package app.di2

import app.events.ba_2
import app.measurement.k0_2
import app.measurement.l0_2
import app.measurement.m0_2

object DefaultStateProvider : k0_2 {
    override fun a(): Any {
        val flag: l0_2<Long> = m0_2.c
        return ba_2.p.a().e()
    }
}
