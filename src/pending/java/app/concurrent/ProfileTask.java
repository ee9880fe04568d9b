/*
 * Forwards an int and an object to one of two target types, chosen by mode. Mode 0 passes them to
 * the c member of an a_2 target, and any other mode passes them to a b_2.c_2 target.
 */
package app.concurrent;

import androidx.profileinstaller.a_2;
import androidx.profileinstaller.b_2;

public final class ProfileTask implements Runnable {

	public final int mode;

	public final Object target;
	public final int index;
	public final Object argument;

	public ProfileTask(Object target, int index, Object argument, int mode) {
		this.mode = mode;
		this.target = target;
		this.index = index;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// mode selects which kind of target receives the result
		switch (mode) {
			case 0:
				// A target of the wrong type for its mode throws ClassCastException here.
				final a_2 manager = (a_2) target;
				final int resultCode = index;
				final Object diagnostics = argument;
				manager.c.a(resultCode, diagnostics);
				break;
			default:
				((b_2.c_2) target).a(index, argument);
				break;
		}
	}

}
