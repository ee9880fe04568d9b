package app.location;

/** The shared source of location fixes handed out by LocationProvider (a LocationUpdater). */
public interface LocationTracker {
}
