/*
 * Shared singleton EventCallback whose onEvent never returns normally: a null argument fails in
 * requireNonNull, and any other argument reaches the throw.
 */
package app.callbacks;

import java.util.Objects;

import app.action.Event;
import app.action.EventCallback;

public final class NullEventHandler implements EventCallback {
    public final static NullEventHandler INSTANCE = new NullEventHandler();

    @Override
    public final void onEvent(Event event) {
        Objects.requireNonNull(event);
        // Always fails with a NullPointerException.
        throw null;
    }
}
