/*
 * Debounces clicks for all subclasses through one static gate, which is reopened by a reset posted
 * to the main looper.
 */
package app.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final Handler    mainHandler = new Handler(Looper.getMainLooper());
    public static boolean             clickEnabled = true;

    // Ignores further clicks until the main looper has handled the reset.
    public final void    onClick(View view) {
        if(clickEnabled) {
            clickEnabled = false;
            // The reset is posted before onDebouncedClick runs, so the gate reopens even if that
            // call throws.
            mainHandler.post(ResetClickGateRunnable.INSTANCE);
            onDebouncedClick();
        }
    }

    public abstract void    onDebouncedClick();

    public DebouncedClickListener() {
        super();
    }
}
