/*
 * Two shared executors. One posts each task to the main looper's queue to run later on the main
 * thread; the other runs the task at once on the calling thread.
 */
package app.io;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors {
    public static final Executor    directExecutor;
    public static final Executor    mainThreadExecutor;

    static {
        mainThreadExecutor = new Executor() {
            public final Handler    handler = new Handler(Looper.getMainLooper());

            public final void    execute(Runnable runnable) {
                this.handler.post(runnable);
            }
        };

        directExecutor = new Executor() {
            public final void    execute(Runnable runnable) {
                runnable.run();
            }
        };
    }
}
