/*
 * Confirm-button listener for a ThemedDialog with two uses chosen by mode. In the draft editor it
 * closes the dialog and saves the draft. In the data source screen it clears waitingForNfc, closes
 * the dialog and tells the search fragment the scan was cancelled.
 */
package app.callbacks2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import app.keys.DraftKey;
import ui.datasource.DataSourceFragment;

import java.util.Objects;

public final class DialogConfirmListener implements ThemedDialog.ThemedDialogListener {
    public final int mode;
    public final Object target;

    public DialogConfirmListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(ThemedDialog themedDialog) {
        switch (mode) {
            case 0:
                DraftEditorFragment fragment = (DraftEditorFragment) target;
                DraftKey logger = DraftEditorFragment.LOGGER;
                Objects.requireNonNull(fragment);
                themedDialog.dismiss();
                // DraftSaveCallback continues the chain: after a successful save it sets the draft
                // to status 4 and saves it a second time.
                fragment.saveDraft(new DraftSaveCallback(fragment));
                return;
            default:
                DataSourceActivity activity = (DataSourceActivity) target;
                DataSourceActivity.Companion companion = DataSourceActivity.Companion;
                activity.waitingForNfc = false;
                themedDialog.dismiss();
                DataSourceFragment searchFragment = activity.searchFragment;
                // A null searchFragment also fails the instanceof test, so onScanCancelled runs
                // only on a fragment that implements ScanListener.
                if (!(searchFragment instanceof DataSourceActivity.ScanListener)) {
                    searchFragment = null;
                }
                if (searchFragment != null) {
                    searchFragment.onScanCancelled();
                }
        }
    }
}
