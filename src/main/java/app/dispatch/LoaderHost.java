package app.dispatch;

/** A host of loaders that a dispatcher notifies (k), and the state box a finished load reports to. */
public interface LoaderHost {
    void k();

    /** Told when a posted load has run: a() from the dispatch runnables, load() from InstallerTask. */
    interface StateBox {
        void a();

        void load();
    }
}
