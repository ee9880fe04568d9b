/*
 * Handles the document item's popup menu. Delete and clone each open a confirmation dialog built
 * on the holder's context, and any other item is left unhandled. The delete dialog's positive
 * button uses DialogConfirmListener in mode 0, which checks the document through FileDao with an
 * ActionCallback. Its negative button cancels the dialog.
 */
package app.document;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.ActionClickListener;
import app.callbacks2.CancelClickListener2;

import com.ixtadex.inspect4all.R;

public final
class DocumentMenuListener implements PopupMenu.OnMenuItemClickListener {

  public final DocumentItemHolder owner;

  public DocumentMenuListener(DocumentItemHolder owner) {
    this.owner = owner;
  }

  public final boolean onMenuItemClick(MenuItem item) {
    boolean isDelete = item.getItemId() == R.id.document_item_delete;
    // Starts true so that both dialog branches report the click as consumed. Only an unknown item
    // id sets it false, and returning false tells PopupMenu that the item was not handled.
    boolean handled = true;

    if (isDelete) {
      AlertDialog.Builder deleteDialog = new AlertDialog.Builder(owner.getContext());
      deleteDialog.setTitle(R.string.view_document_delete);
      deleteDialog.setMessage(R.string.view_document_delete_rationale_default);
      deleteDialog.setPositiveButton(R.string.generic_action_delete, new DialogConfirmListener(owner,0));
      deleteDialog.setNegativeButton(R.string.generic_response_cancel, DialogDismissListener.CANCEL);

      deleteDialog.create().show();

    } else if (item.getItemId() == R.id.document_item_clone) {
      AlertDialog.Builder cloneDialog = new AlertDialog.Builder(owner.getContext());
      cloneDialog.setTitle(R.string.view_document_clone);
      cloneDialog.setMessage(R.string.view_document_clone_rationale_default);
      // The clone confirmation goes through ActionClickListener with mode 1, and its cancel button
      // uses a different listener from the delete dialog.
      cloneDialog.setPositiveButton(R.string.generic_action_clone, new ActionClickListener(owner,  1));
      cloneDialog.setNegativeButton(R.string.generic_response_cancel, CancelClickListener2.ITEM_CANCEL);
      cloneDialog.create().show();

    } else {
      handled = false;

    }
    return handled;
  }
}
