/*
 * Does one of two things, chosen by the mode given at construction: mode 0 writes the app profile
 * for the stored context on a background thread, and any other mode shows the image editor's
 * max-exceeded message as a toast.
 */
package app.concurrent;

import android.content.Context;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstaller;

import com.ixtadex.inspect4all.R;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLimitTask implements Runnable {

	public final int mode;

	public ImageLimitTask(Context context, int mode) {
		this.mode = mode;
		this.context = context;
	}
	
	public final Context context;

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				final Context context = this.context;
				// Core size 0, maximum 1 and an unbounded queue mean one worker is started for the
				// queued job, and with zero keep-alive that thread ends as soon as it is idle.
				Executor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
				executor.execute(
						() -> ProfileInstaller.writeProfile(
								context
								)
						);
				break;
			default:
				// The literal 1 is Toast.LENGTH_LONG.
				Toast.makeText(this.context, R.string.image_editor_message_max_exeeded, 1).show();
				break;
		}
	}

}
