/*
 * Runs each submitted task synchronously on the calling thread. The two shared instances differ
 * only in their mode value, and both switch branches call run the same way.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

	public static final DirectExecutor DIRECT = new DirectExecutor(0);

	public static final DirectExecutor DIRECT_SECONDARY = new DirectExecutor(1);

	public final int mode;

	public DirectExecutor(int mode) {
		this.mode = mode;
	}

	@Override
	public final void execute(Runnable task) {
		switch (mode) {
			case 0:
				task.run();
				return;
			default:
				task.run();
				return;
		}
	}

}
