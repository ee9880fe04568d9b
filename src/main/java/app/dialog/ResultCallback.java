/*
 * Receives two kinds of result for the task editor: an activity result, where any outcome other
 * than OK clears the temporary file, and a save result, which is handed straight to the owner's
 * onSaveResult.
 */
package app.dialog;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.helper.endpoints.IntentHelper;
import app.storage.TempStorage;

public final class ResultCallback implements ActivityResultCallback<ActivityResult>, app.callback.ResultCallback {
	public final TaskEditorFragment owner;

	public ResultCallback(TaskEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onActivityResult(ActivityResult result) {
		var owner = this.owner;
		var resultCode = result.getResultCode();
		var data = result.getData();
		// Storage is built from the editor's current context before the result code is checked, so
		// the non-OK path can clear its temporary file.
		var storage = new TempStorage(owner.getContext());

		if (resultCode == Activity.RESULT_OK) {
			IntentHelper.getIntentUri(owner.getContext(), data);

			if (owner.getContext() != null) {
				owner.requireContext();
				throw new kotlin.NotImplementedError("An operation is not implemented.");
			}
		} else {
			storage.clearTempFile();
		}
	}

	@Override
	public final void onResult(boolean result) {
		var owner = this.owner;
		owner.onSaveResult(result);
	}
}
