package events;

import java.util.ArrayList;

import app.model2.SelectionCallback;
import app.model2.UriItem;

/**
 * Listener an image preview reports to: a chosen path is the id of the image to delete, an error
 * text is a message for the host. kind tells the hosts' callbacks apart; the other outcomes of
 * SelectionCallback are not used by a preview host.
 */
public abstract class ConditionalEventParcel implements SelectionCallback {
    public final int kind;

    public ConditionalEventParcel(int kind) {
        this.kind = kind;
    }

    public abstract void onDelete(String resourceId);

    public abstract void onMessage(String resourceId);

    @Override
    public void onPathChosen(String path) {
        onDelete(path);
    }

    @Override
    public void onError(String message) {
        onMessage(message);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemsLoaded(ArrayList<UriItem> uris) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onReset() {
    }
}
