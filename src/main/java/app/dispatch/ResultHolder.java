package app.dispatch;

/**
 * Result callback that holds the loader state box to notify.
 */
public final class ResultHolder implements app.source.Result {
    /**
     * Same role as StateHolder, but exposed as a result callback.
     */
    public LoaderHost.StateBox state;
}
