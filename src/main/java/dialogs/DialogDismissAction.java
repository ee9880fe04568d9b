package dialogs;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * A ThemedDialog button that only closes the dialog. The named instances are the same action
 * for the different dialogs that use it.
 */
public final class DialogDismissAction implements ThemedDialog.ThemedDialogListener {
    public static final DialogDismissAction INSTANCE = new DialogDismissAction();
    public static final DialogDismissAction DISMISS = INSTANCE;
    public static final DialogDismissAction DISMISS_DEFAULT = INSTANCE;
    public static final DialogDismissAction CLOSE = INSTANCE;
    public static final DialogDismissAction CLOSE_NO_ACTION = INSTANCE;
    public static final DialogDismissAction CLOSE_UNSAVED_CHANGES = INSTANCE;

    private DialogDismissAction() {
    }

    @Override
    public void onClick(ThemedDialog dialog) {
        dialog.dismiss();
    }
}
