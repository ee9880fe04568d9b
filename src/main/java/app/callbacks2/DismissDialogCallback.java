/*
 * Dialog button listener whose only effect is to close the ThemedDialog it is attached to, offered
 * as five instances created once in the static initializer.
 */
package app.callbacks2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;
import ui.datasource.DataSourceFragment;
import app.ui.options.UserSettingsDialogFragment;
import app.list.DraftListFragment;

/**
 * Every mode ends in the same dismiss() call, so the shared instances differ only in their
 * mode value.
 */
public final class DismissDialogCallback implements ThemedDialog.ThemedDialogListener {
    public static final DismissDialogCallback DISMISS_NOTICE;
    public static final DismissDialogCallback DISMISS_PHOTO;
    public static final DismissDialogCallback DISMISS_PLAIN;
    public static final DismissDialogCallback DISMISS_SETUP;
    public static final DismissDialogCallback DISMISS_TAB;
    /**
     * Values 0 to 3 have their own cases; any other value, including 4 for DISMISS_SETUP, takes
     * the default branch.
     */
    public final int mode;

    public DismissDialogCallback(int mode) {
        this.mode = mode;
    }

    static {
        // The static block creates all five instances when the class is first used. Because
        // onClick reads no state except mode, one instance can serve any number of dialogs.
        DISMISS_PLAIN = new DismissDialogCallback(0);
        DISMISS_TAB = new DismissDialogCallback(1);
        DISMISS_NOTICE = new DismissDialogCallback(2);
        DISMISS_PHOTO = new DismissDialogCallback(3);
        DISMISS_SETUP = new DismissDialogCallback(4);
    }

    @Override
    public final void onClick(ThemedDialog themedDialog) {
        switch (mode) {
            case 0:
                themedDialog.dismiss();
                return;
            case 1:
                int i = DataSourceFragment.DEFAULT_FLAGS;
                themedDialog.dismiss();
                return;
            case 2:
                int i2 = UserSettingsDialogFragment.DEFAULT_VALUE;
                themedDialog.dismiss();
                return;
            case 3:
                int defaultIndex = DraftListFragment.DEFAULT_INDEX;
                themedDialog.dismiss();
                return;
            default:
                int i1 = SetupActivity.NO_ERROR;
                themedDialog.dismiss();
        }
    }
}
