/*
 * Runs after a permission is granted. It records which page callback key waits for the picked
 * images, stores the allowed image count on the editor and opens the image picker.
 */
package app.callbacks2;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

public final class DraftValueCallback implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment draft;
    public final String key;
    public final Number value;

    public DraftValueCallback(DraftEditorFragment draft, String key, Number number) {
        this.draft = draft;
        this.key = key;
        this.value = number;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.draft;
        String str = this.key;
        Number number = this.value;
        // The key is stored under request code 3 before the picker opens; code 3 is used both
        // here and in startActivityForResult.
        draftEditorFragment.jsCallbacks.putCallback(str, 3);
        // A null number leaves imageCount null; any other number is cut to an int by intValue(),
        // so 2.7 becomes 2.
        draftEditorFragment.imageCount = number == null ? null : Integer.valueOf(number.intValue());
        draftEditorFragment.startActivityForResult(IntentHelper.createImagePickerIntent(draftEditorFragment.getContext(), str), 3);
    }
}
