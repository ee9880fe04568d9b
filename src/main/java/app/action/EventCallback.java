package app.action;

/** Receives events. */
public interface EventCallback {
    void onEvent(Event event);
}
