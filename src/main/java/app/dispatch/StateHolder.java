package app.dispatch;

/**
 * Source that holds the loader state box to notify.
 */
public final class StateHolder implements app.source.Source {
    /**
     * Must be set before a kind 0 runnable runs, since it is dereferenced unchecked.
     */
    public LoaderHost.StateBox state;
}
