/*
 * Runs after a permission is granted and starts a picker or scanner for one of six fragment kinds,
 * selected by type. Types 0 to 2 start the image picker for the draft editor, case detail and
 * new-case fragments. Type 3 launches an email picker through a share dialog's launcher, and 4
 * starts the barcode scanner for NFC writing. Any other value launches the image picker from a
 * task editor. The stored fragment is cast according to type, so type and fragment class must
 * match.
 */
package app.callbacks2;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import app.document.DocumentShareDialog;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import app.keys.DraftKey;

import nfc.NfcWriteFragment;

import org.joda.time.Period;

import app.dialog.TaskEditorFragment;

public final class FragmentLauncher implements PermissionFragment.PermissionCallback {
    public final int type;
    public final Fragment fragment;

    public FragmentLauncher(Fragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override // app.helper.endpoints.PermissionFragment.PermissionCallback
    public final void onGranted() {
        switch (this.type) {
            case 0:
                DraftEditorFragment draftEditorFragment = (DraftEditorFragment) this.fragment;
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                // Every image branch passes the same new_case_image_temp name to the intent
                // helper. This branch and the case detail one use request code 10003, while the
                // new-case branch uses 10001.
                draftEditorFragment.startActivityForResult(IntentHelper.createImagePickerIntent(draftEditorFragment.getContext(), "new_case_image_temp"), 10003);
                return;
            case 1:
                CaseDetailFragment caseDetailFragment = (CaseDetailFragment) this.fragment;
                int detailDefaultValue = CaseDetailFragment.DEFAULT_VALUE;
                caseDetailFragment.startActivityForResult(IntentHelper.createImagePickerIntent(caseDetailFragment.getContext(), "new_case_image_temp"), 10003);
                return;
            case 2:
                CaseNewCaseFragment caseNewCaseFragment = (CaseNewCaseFragment) this.fragment;
                int emptyIndex = CaseNewCaseFragment.EMPTY_INDEX;
                caseNewCaseFragment.startActivityForResult(IntentHelper.createImagePickerIntent(caseNewCaseFragment.getContext(), "new_case_image_temp"), 10001);
                return;
            case 3:
                DocumentShareDialog documentShareDialog = (DocumentShareDialog) this.fragment;
                int shareRequestCode = DocumentShareDialog.REQUEST_CODE;
                // The share dialog and task editor branches go through registered activity result
                // launchers, so no request code is passed and the launcher receives the result.
                documentShareDialog.pickContactLauncher.launch(IntentHelper.createEmailPickerIntent());
                return;
            case 4:
                NfcWriteFragment nfcWriteFragment = (NfcWriteFragment) this.fragment;
                int nfcDefaultValue = NfcWriteFragment.DEFAULT_VALUE;
                // Unlike the other branches, the scan is started from the host activity, so its
                // result arrives in the activity's onActivityResult rather than this fragment's.
                IntentIntegrator intentBuilder = new IntentIntegrator(nfcWriteFragment.getActivity());
                intentBuilder.setOrientationLocked(false);
                intentBuilder.setBeepEnabled(false);
                Intent intent = intentBuilder.createScanIntent();
                int requestCode = IntentIntegrator.REQUEST_CODE;
                // The scanner's request code; NFCWriteActivity parses the result with it.
                nfcWriteFragment.requireActivity().startActivityForResult(intent, requestCode);
                return;
            default:
                TaskEditorFragment taskEditorFragment = (TaskEditorFragment) this.fragment;
                Period[] periods = TaskEditorFragment.periods;
                taskEditorFragment.cameraLauncher.launch(IntentHelper.createImagePickerIntent(taskEditorFragment.getContext(), "new_case_image_temp"));
                return;
        }
    }
}
