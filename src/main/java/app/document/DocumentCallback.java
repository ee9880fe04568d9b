/*
 * Holds the view holder, the affected entity and its list position for a snackbar undo listener.
 * It declares no methods of its own.
 */
package app.document;

import app.helper.endpoints.SnackbarUtils;
import app.model.Entity;
import app.observe.ItemViewHolder;

public final class DocumentCallback implements SnackbarUtils.UndoListener {

  public final Entity document;

  public final int position;

  public final ItemViewHolder owner;


  public DocumentCallback(ItemViewHolder owner, Entity document, int position) {
    this.position = position;
    this.owner = owner;
    this.document = document;
  }
}
