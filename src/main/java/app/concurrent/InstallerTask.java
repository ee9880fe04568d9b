/*
 * Either schedules a deferred profile write or triggers a load, depending on mode. In mode 0 it
 * posts an ImageLimitTask in mode 0 to the main looper after a randomized delay, and that task
 * moves the write itself onto a background thread. Other modes take the StateBox from a
 * StateHolder and call load. Both fields are untyped and cast per mode, so passing the wrong kinds
 * throws ClassCastException.
 */
package app.concurrent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.dispatch.LoaderHost;
import app.dispatch.StateHolder;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public final class InstallerTask implements Runnable {

	public final int mode;

	public InstallerTask(Object installer, Object context, int mode) {
		this.mode = mode;
		this.installer = installer;
		this.context = context;
	}
	
	public final Object installer;
	
	public final Object context;

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				final ProfileInstallerInitializer installer = (ProfileInstallerInitializer) this.installer;
				final Context context = (Context) this.context;
				Handler handler;
				Objects.requireNonNull(installer);
				// From API 28 an async handler is used, so its delayed message is not held back by
				// sync barriers on the main thread.
				if (Build.VERSION.SDK_INT >= 28) {
					handler = Handler.createAsync(Looper.getMainLooper());
				} else {
					handler = new Handler(Looper.getMainLooper());
				}
				// posts the task after 5000 ms plus a random part below 1000 ms
				long delay = 5000 + new Random()
						.nextInt(Math.max(1000, 1));
				handler.postDelayed(
						new ImageLimitTask(
								context, 
								0
								), 
						delay
						);
				break;
			default:
				LoaderHost.StateBox state = ((StateHolder) this.installer).state;
				new ArrayList(0);
				state.load();
				break;
		}
	}

}
