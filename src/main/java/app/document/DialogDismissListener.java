/*
 * Dialog button listener that cancels the dialog. The mode field selects a switch branch, but both
 * branches call cancel, so CANCEL and DISMISS behave the same.
 */
package app.document;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

  public final int mode;

  public static final DialogDismissListener CANCEL = new DialogDismissListener(0);

  public static final DialogDismissListener DISMISS =  new DialogDismissListener(1);

  public DialogDismissListener(int mode) {
    this.mode = mode;
  }

  public final void onClick(final DialogInterface dialog, int i) {
    switch (this.mode) {
      case 0:
        dialog.cancel();
        return;

      default:
        dialog.cancel();
        return;
    }
  }
}
