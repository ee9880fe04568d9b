package base;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;
import app.ui.DraftListFragment;
import app.sydavo.SydaVoDialog;

/**
 * Runs once a permission asked for through PermissionFragment is granted; {@code kind} selects
 * the screen that asked. Kind 1: the follow-up dialog opens the contact picker (request code
 * 11901, answered in its onActivityResult). Kind 2: the draft settings dialog opens the image
 * chooser for a new cover. Kind 3: the draft share dialog opens the contact
 * picker through its registered launcher. Kind 4: the main screen's scan menu opens the QR scanner
 * (request code IntentIntegrator.REQUEST_CODE, answered in MainActivity.onActivityResult).
 */
public final class ActivityCallback implements PermissionFragment.PermissionCallback {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onGranted() {
        switch (this.kind) {
            case 1: {
                FollowUpDialog dialog = (FollowUpDialog) this.target;
                dialog.startActivityForResult(IntentHelper.createEmailPickerIntent(), 11901);
                return;
            }
            case 2: {
                DraftListFragment dialog = (DraftListFragment) this.target;
                dialog.imagePickerLauncher.launch(IntentHelper.createImagePickerIntent(dialog.getContext(), "draft_cover_temp"));
                return;
            }
            case 3: {
                SydaVoDialog dialog = (SydaVoDialog) this.target;
                if (dialog.getContactPickerLauncher() != null) {
                    dialog.getContactPickerLauncher().launch(IntentHelper.createEmailPickerIntent());
                }
                return;
            }
            case 4: {
                IntentIntegrator integrator = new IntentIntegrator((MainActivity) this.target);
                integrator.setOrientationLocked(false);
                integrator.setBeepEnabled(false);
                integrator.initiateScan();
                return;
            }
            default:
                throw new IllegalArgumentException("No permission handler for kind " + this.kind);
        }
    }
}
