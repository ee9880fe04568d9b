package app.launcher.ui

import i0.w0_2

import n1.o_2

/**
 * Each call replaces sizeState with it.a() wrapped in j2.j_2.
 */
class SizeUpdater(val sizeState: w0_2<j2.j_2>) : (o_2) -> Unit
{
    override operator fun invoke(it: o_2) {
	    sizeState.value = j2.j_2(it.a())
    }
}
