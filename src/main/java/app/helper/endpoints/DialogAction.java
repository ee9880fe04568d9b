package app.helper.endpoints;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DialogAction implements ThemedDialog.ThemedDialogListener {
    /**
     * code only tells the shared constants apart. onClick treats every value the same way,
     * including values outside 0–6, so choosing a different constant does not change behaviour.
     * There is no equals override, so instances compare by reference.
     */
    public final int code;

    public DialogAction(int code) {
        this.code = code;
    }

    public final static DialogAction CLOSE_SIMPLE = new DialogAction(0);
    public final static DialogAction CLOSE_QUIET = new DialogAction(1);
    public final static DialogAction CLOSE_RETRY = new DialogAction(2);
    public final static DialogAction CLOSE_NOTICE = new DialogAction(3);
    public final static DialogAction CLOSE_ALT = new DialogAction(4);
    public final static DialogAction CLOSE_WITH_TAG = new DialogAction(5);
    public final static DialogAction CLOSE_LAST = new DialogAction(6);

    // Every variant just dismisses the dialog.
    @Override
    public final void onClick(ThemedDialog themedDialog) {
        switch (code) {
            case 0:
                themedDialog.dismiss();
                return;
            case 1:
                themedDialog.dismiss();
                return;
            case 2:
                themedDialog.dismiss();
                return;
            case 3:
                themedDialog.dismiss();
                return;
            case 4:
                themedDialog.dismiss();
                return;
            case 5:
                themedDialog.dismiss();
                return;
            case 6:
                themedDialog.dismiss();
                return;
            default:
                themedDialog.dismiss();
        }
    }
}
