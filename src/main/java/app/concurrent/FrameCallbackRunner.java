/*
 * Adapts a Runnable to a Choreographer frame callback, running it whenever the frame fires and
 * ignoring the frame timestamp.
 */
package app.concurrent;

import android.view.Choreographer;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {

	public final Runnable task;

	public FrameCallbackRunner(Runnable task) {
		this.task = task;
	}

	@Override
	public final void doFrame(long frameTimeNanos) {
		task.run();
	}

}
