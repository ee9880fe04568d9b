package app.dispatch;

import java.util.ArrayList;

/**
 * Collection callback that holds a list of items.
 */
public final class ListHolder implements app.source.Collection2 {
    /**
     * Passed as the third argument to kind 0 runnables.
     */
    public ArrayList items;
}
