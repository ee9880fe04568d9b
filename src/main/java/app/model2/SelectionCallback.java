/*
 * Listener methods for reporting a chosen path, loaded UriItem lists, completion, reset,
 * cancellation and error messages.
 */
package app.model2;

import java.util.ArrayList;

public interface SelectionCallback {
	void onPathChosen(String path);
	void onCancel();
	void onItemsLoaded(ArrayList<UriItem> uris);
	void onDone();
	void onReset();
	void onError(String message);
}
