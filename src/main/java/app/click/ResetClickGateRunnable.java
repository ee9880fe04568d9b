/*
 * Reopens the shared click gate; DebouncedClickListener posts this one shared instance for each
 * click it accepts.
 */
package app.click;

public final class ResetClickGateRunnable implements Runnable {
    public static final ResetClickGateRunnable    INSTANCE;

    static {
        INSTANCE = new ResetClickGateRunnable();
    }

    public final void    run() {
        DebouncedClickListener.clickEnabled = true;
    }
}
