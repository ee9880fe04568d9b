/*
 * Hosts a draft editor whose form runs as JavaScript inside a WebView, with this fragment as the
 * native side of the bridge. A fresh draft is built from the fragment arguments in createQuery,
 * and two loaders then run in sequence: the form version first, then the form. activeDraft and its
 * copy originalDraft are compared to decide whether anything needs saving. Page requests for
 * images, barcodes, data sources, document data and locations register the page's callback name in
 * jsCallbacks under a request code; onActivityResult looks the name up again and answers through
 * ScriptBuilder and evaluateJs. Saving, validation and sharing go back through the page, while
 * onPause and onResume stop and restart the auto-save timer and location updates.
 */
package com.ixtadex.inspect4all.editor.draft;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;

import app.dispatch.DraftFunctions;
import app.dispatch.TargetRunnable;
import app.dispatch.SignatureCallback;

import app.database.DraftDao;
import app.database.FormVersionLoader;
import app.database.QueryBuilders;
import app.database.ReadMarkDao;
import app.database.StatusLoader;

import app.callbacks2.ActionClickListener;
import app.callbacks2.CancelClickListener;
import app.callbacks2.CancelClickListener2;
import app.callbacks2.DeferredFragmentAction;
import app.callbacks2.DraftActionRunner;
import app.callbacks2.DraftEditorHost;
import app.callbacks2.DraftResultCallback;
import app.callbacks2.DraftSaveCallback;
import app.callbacks2.DraftStateCallback;
import app.callbacks2.FragmentLauncher;
import app.callbacks2.ListActionRunner;
import app.callbacks2.PendingActionRunner;
import app.callbacks2.LocationOpener;
import app.callbacks2.DraftValueCallback;
import app.callbacks2.ScriptEvalClickListener;

import app.model.DraftEntity;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import app.model.OrganizationRecord;
import app.model.TaskEntity;

import app.model.DraftEntity;
import expanded.Form;

import app.keys.DraftKey;

import session.SessionManager;

import app.loader.LoaderFragment;
import app.cursor.Loader;

import app.webbridge.BridgeListener;
import app.webbridge.CallbackRegistry;
import app.webbridge.WebBridge;

import app.callback.ResultCallback;

import app.storage.FileStorage;
import app.storage.JsonStorage;
import app.storage.TempStorage;

import app.helper.endpoints.BitmapUtils;
import app.helper.endpoints.IntentDataReader;
import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import base.BaseActivity;
import actions.DialogCallback;

import dialogs.DialogDismissAction;

import app.accounts.AccountManagerHelper;
import app.account.Configuration2;
import state.StateCodes;



import app.address.LocationState;
import address.StateChangeListener;

import app.location.LocationProvider;
import app.location.LocationUpdater;

import app.async.PollTimer;

import settings.PrefUtils;

import app.common.FormTable;
import app.common.FormVersionTable;

import query.CursorQuery;
import query.DraftQuery;
import clause.QueryClause;

import app.draft.Section;
import app.draft.SectionDrawerFragment;
import app.draft.SectionsView;

import app.sydavo.SydaVoDialog;

import app.ui.DraftListFragment;

import script.ScriptBuilder;

import geo.GeoPoint;

import app.model2.UriItem;

import ui.datasource.DataSourceDomainModel;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The Draft editor implemented as a UI Fragment.
 */
public class DraftEditorFragment extends LoaderFragment implements
        BridgeListener, DraftEditorActivity.DraftEditorCallbacks {

	/**
	 * Errors are reported through LOGGER.report; DRAFT_KEY refers to the same object.
	 */
	public static final DraftKey LOGGER = SessionManager.getLogger();
	public static final DraftKey DRAFT_KEY = LOGGER;
	/**
	 * Key for storing {@link #jsCallbacks}.
	 */
	private static final String CALLBACKS_KEY = "callbacks_key";
	/**
	 * Key for storing {@link #activeForm}.
	 */
	private static final String ACTIVE_FORM_KEY = "active_form_key";
	/**
	 * Key for storing {@link #activeFormVersion}.
	 */
	private static final String ACTIVE_FORM_VERSION_KEY = "active_form_version_key";
	/**
	 * Key for storing {@link #originalDraft}.
	 */
	private static final String ORIGINAL_DRAFT_KEY = "original_draft_key";
	/**
	 * Key for storing {@link #activeDraft}.
	 */
	private static final String ACTIVE_DRAFT_KEY = "active_draft_key";

	/**
	 * Handler for posting work to the UI thread.
	 */
	public Handler uiHandler;
	/**
	 * Set to the most recent SydaVoDialog created by onDiscardRequested and replaced on each call.
	 */
	public SydaVoDialog shareDialog;
	/**
	 * Set in onViewCreated from the organization's sydaVoRights and whether the draft already has
	 * a shared value. onCreateOptionsMenu reads it to hide the share item, and it is pushed into
	 * the section drawer footer.
	 */
	public boolean shareEnabled;
	/**
	 * The number of images passed on to the image editor.
	 */
	public Integer imageCount;
	/**
	 * The parent activity.
	 */
	public DraftEditorHost activity;
	/**
	 * The view that holds the sections.
	 */
	public SectionsView sectionsView;
	/**
	 * The interface for communicating with the WebView which shows the Draft.
	 */
	public WebBridge webBridge;
	/**
	 * The callback registry containing Javascript callbacks after an {@link
	 * android.app.Activity} has finished.
	 */
	public CallbackRegistry jsCallbacks;
	/**
	 * The Form entity for the Form under edit.
	 */
	public FormEntity activeForm;
	/**
	 * The FormVersionEntity corresponding to the Form.
	 */
	public FormVersionEntity activeFormVersion;
	/**
	 * The Draft being modified.
	 */
	public DraftEntity activeDraft;
	/**
	 * The original DraftEntity as retrieved from the database.
	 */
	public DraftEntity originalDraft;
	/**
	 * Flag that indicates if the Draft has changed and should be saved.
	 */
	public boolean draftChanged;
	/**
	 * The Draft name as set by the Draft controller.
	 */
	public String draftName;
	/**
	 * The timer for automatic saving of the Draft.
	 */
	public PollTimer autoSaveTimer;
	/**
	 * Flag that shows if an image request is pending. Is used to throttle the number of images
	 * fetching.
	 */
	public boolean cameraRequestPending = false;

	/**
	 * On encountering a geolocation error, return an empty result.
	 */
	public final void reportGeoError(String callBack) {
		// The callback is still invoked, with an empty value, so the page is not left waiting for
		// a location that will never arrive.
		String ret = ScriptBuilder.buildCall(callBack, "", false);
		evaluateJs(ret);

		// If activity is not closed, then show a toast notification.
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Skipped when the host activity is gone or finishing, so no toast is raised for a
			// screen that is closing.
			Toast.makeText(getContext(), R.string.error_geo_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reports a Section that was not found in the editor.
	 *
	 * @param section The section UUID.
	 */
	@Override
	public final void onTitleEdited(String section) {
		// Only reports an IllegalEditorStateException that carries the section id and this
		// fragment; no editor state changes.
		LOGGER.report(new IllegalEditorStateException("Section " + section +
				" was not found in editor", this));
	}

	/**
	 * Dispatches the {@link WebBridge} for saving the draft.
	 *
	 * @param bundle Callback invoked after saving.
	 */
	public final void saveDraft(ResultCallback bundle) {
		// activeFormVersion is set only by the form-version loader or by restored state, so a save
		// before either has happened is dropped. The given callback is not invoked in that case.
		if (activeFormVersion == null) {
			Log.w("DraftEditor", "Attempting to save while editor is not initialized");
			return;
		}

		// Wraps this fragment, the caller's callback and kind 3 into the handler that receives the
		// page's answer.
		SignatureCallback saveCallback = new SignatureCallback(this, bundle, 3);
		// The page is asked to pass its current draft JSON back through the android bridge object.
		// The answer is routed to saveCallback, which is why saveJson on this fragment does
		// nothing.
		String javaScript = "javascript:android.saveJson(DraftController.Draft.getJson());";
		if (webBridge != null) {
			// Before onViewCreated has built webBridge, the request is silently skipped.
			webBridge.setCallback(javaScript, 2, saveCallback);
		}
	}

	/**
	 * Show a Snack bar of the save result.
	 *
	 * @param saved If true, saving was successful.
	 */
	public final void showSaveResult(boolean saved) {
		int text = saved ? R.string.view_editor_draft_save_success : R.string
				.view_editor_draft_save_fail;
		if (getView() != null) {
			Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Check the Draft validity.
	 */
	public final void validateDraft() {
		// The same DraftSaveCallback class also serves as the share dialog's listener. Validation
		// is started from the finalize menu item, onFinalize and onCancelRequested.
		DraftSaveCallback saveCallback = new DraftSaveCallback(this);
		String javaScript = "javascript:android.isValid(DraftController.Draft.isValid());";
		if (webBridge != null) {
			webBridge.setCallback(javaScript, 1, saveCallback);
		}
	}

	/**
	 * Unlock Draft
	 *
	 * @param bundle Callback invoked after unlocking.
	 */
	public final void unlockDraft(ResultCallback bundle) {
		// With no active draft there is nothing to unlock, and the callback is not invoked.
		if (activeDraft == null) {
			return;
		}
		Log.d("DraftEditor", "Unlocked active draft");
		// The in-memory flag is cleared first, so the entity matches the database change that the
		// task below makes in the background.
		activeDraft.locked = false;
		// The false argument marks the draft unlocked; bundle is passed through unchanged and may
		// be null, as in the failure path of onLoadFinished.
		new DraftDao.MarkDraftsTask(new DraftDao(getContext()), false, bundle)
				.execute(activeDraft.uuid);
	}

	@Override
	public final void onConfirm(String confirmAction, String type) {
		// type must not be null because equals is called on it. Any type other than the two delete
		// kinds is normalized to "confirm".
		int messageId;

		if (type.equals("deleteImage")) {
			messageId = R.string.view_image_delete_title;
			type = "deleteImage";
		} else if (type.equals("deleteDynamicItem")) {
			messageId = R.string.view_dynamic_delete_title;
			type = "deleteDynamicItem";
		} else {

			messageId = R.string.view_confirm_title;
			type = "confirm";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(messageId);
		builder.setMessage(R.string.view_confirm_message);

		// For example, type "deleteImage" gives the image-delete title and a Delete button, while
		// type "other" gives the generic title and a Confirm button. Only the positive button runs
		// confirmAction in the page.
		builder.setPositiveButton(type.equals("deleteImage") || type.equals("deleteDynamicItem") ? R.string.generic_action_delete : R.string.generic_action_confirm, new ScriptEvalClickListener(this, confirmAction));
		builder.setNegativeButton(R.string.generic_response_cancel, CancelClickListener.INSTANCE);
		builder.show();
	}

	/**
	 * Handles the editor menu actions.
	 *
	 * @param item the menu item clicked
	 * @return true if the event is handled
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// activeDraft must be loaded, because hasUnsavedChanges and the status check both
		// dereference it.
		if (item.getItemId() == R.id.editor_draft_menu_save) {

			// A draft with status 4 is saved even when nothing changed. Otherwise an unchanged
			// draft just shows the success snackbar without saving.
			if (hasUnsavedChanges() || activeDraft.status == 4) {
				saveDraft(new DraftStateCallback(this, 0));
			} else {
				showSaveResult(true);
			}
			return true;
		} else if (item.getItemId() == R.id.editor_draft_menu_finalize) {
			validateDraft();
			return true;
		} else if (item.getItemId() == R.id.editor_draft_menu_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.view_draft_delete);

			int message;
			// The message changes when there are unsaved changes, so the user sees that unsaved
			// edits are lost too.
			if (hasUnsavedChanges()) {
				message = R.string.view_draft_delete_rationale_save;
			} else {
				message = R.string.view_draft_delete_rationale_default;
			}
			builder.setMessage(message);

			builder.setPositiveButton(R.string.generic_action_delete, new ActionClickListener(this, 0));
			builder.setNegativeButton(R.string.generic_response_cancel, CancelClickListener2.DRAFT_CANCEL);
			builder.show();
			return true;
		} else if (item.getItemId() == R.id.editor_draft_menu_settings) {
			FormEntity form = activeForm;
			DraftEntity draft = activeDraft;
			// The settings dialog receives the current form and draft as parcelables and reports
			// back through DraftStateCallback kind 2.
			DraftStateCallback listener = new DraftStateCallback(this, 2);

			DraftListFragment draftAttachment = new DraftListFragment();
			draftAttachment.callbacks = listener;
			Bundle args = new Bundle();
			args.putParcelable("form", form);
			args.putParcelable("draft", draft);
			draftAttachment.setArguments(args);

			draftAttachment.show(getParentFragmentManager(), "draftSettingsDialog");

			return true;
		} else if (item.getItemId() == R.id.editor_draft_menu_share) {
			// The share item calls onDiscardRequested, which opens the share dialog.
			onDiscardRequested();
			return true;
		} else if (item.getItemId() == R.id.editor_draft_menu_ocr) {
			// The OCR item is hidden in onCreateOptionsMenu, so this branch is only reachable if
			// that item is shown again.
			PermissionFragment.requestPermission(((BaseActivity) getActivity()),
					Manifest.permission.CAMERA, new FragmentLauncher(this, 0));
			return true;
		}
		return false;
	}

	/**
	 * Stops location updates and the auto save timer.
	 */
	@Override
	public final void onPause() {
		// Location updates stop only if the shared updater is running, and the flag checked here
		// is the one onResume checks to restart them.
		LocationUpdater updater = LocationProvider.instance;
		if (updater != null && updater.active) {
			updater.stopUpdates();
		}
		StateChangeListener changer = LocationState.listener;
		if (changer != null) {
			changer.cancel();
		}
		// A cancelled java.util.Timer cannot schedule tasks again, so onResume builds a new
		// PollTimer each time rather than reusing this one.
		if (autoSaveTimer != null) {
			autoSaveTimer.timer.cancel();
		}

		super.onPause();
	}

	/**
	 * Resumes location updates and starts the auto save timer.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		LocationUpdater updater = LocationProvider.instance;

		if (updater != null && updater.active) {
			updater.startUpdates();
		}
		StateChangeListener changed = LocationState.listener;
		if (changed != null) {
			changed.resume();
		}

		// The interval is in seconds with a default of 60, and values under 60 mean auto save is
		// off.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		int autoSaveSeconds = PrefUtils.getIntPreference(prefs, "preference_auto_save_interval",
				60);
		// If auto save is disabled we are not interested.
		if (autoSaveSeconds < 60) {
			Log.d("DraftEditor", "Auto save is disabled");
			return;
		}
		// For example, a setting of 120 gives a 120000 ms period, so the first save tick fires
		// after two minutes and then every two minutes. A setting of 0 returns early and leaves
		// the previous, already cancelled timer in the field.
		autoSaveTimer = new PollTimer(autoSaveSeconds * 1000, new DraftResultCallback(this, 0));
		Timer timer = autoSaveTimer.timer;
		TimerTask task = autoSaveTimer.tickTask;
		long interval = autoSaveTimer.period;
		timer.schedule(task, interval, interval);
	}

	/**
	 * Save the state of the Fragment before the OS recreates the Fragment.
	 *
	 * @param outState The {@link Bundle} that stores the Fragment state.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Stores the five fields read back in onCreate. jsCallbacks is included so a result that
		// arrives after the fragment is recreated still finds its page callback.
		outState.putParcelable(ORIGINAL_DRAFT_KEY, originalDraft);
		outState.putParcelable(CALLBACKS_KEY, jsCallbacks);
		outState.putParcelable(ACTIVE_FORM_KEY, activeForm);
		outState.putParcelable(ACTIVE_FORM_VERSION_KEY, activeFormVersion);
		outState.putParcelable(ACTIVE_DRAFT_KEY, activeDraft);
	}

	@Override
	public final void onNavigate(String contentUrl) {
		// The content URL is opened through a view intent built by IntentHelper, outside this
		// editor.
		Intent intent = IntentHelper.createViewIntent(contentUrl);
		startActivity(intent, null);
	}

	/**
	 * Sets up the {@link WebBridge} and loads the Draft, either from the arguments or from the
	 * restored state.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Bound to the WebView of the layout inflated in onCreateView.
		webBridge = new WebBridge(this, (WebView) view.findViewById(R.id.draft_editor_web_view));

		// Without a restored Draft, load it from the passed arguments.
		boolean hasShared = false;
		if (activeDraft == null) {
			Bundle arguments = getArguments();
			Form form = arguments.getParcelable("form");
			DraftEntity draft = arguments.getParcelable("draft");
			hasShared = (draft != null && draft.shared != null);

			// At least one of form or draft is required; the loader reads the same argument keys
			// in createQuery.
			if (form == null && draft == null) {
				throw new IllegalStateException("No ExpandedFormEntity or ExpandedDraftEntity passed");
			}
			// createQuery creates activeDraft from these arguments, and onLoadFinished then chains
			// to the form loader.
			startLoader(LoaderType.LOAD_FORM_VERSION, arguments);
		} else {
			// The restore path skips the loaders: the draft is locked again and the form is loaded
			// directly from restored fields.
			lockDraft();
			// Resolve the stored Draft JSON.
			if (activeDraft.isJsonBlank()) {
				Context context = getContext();
				context.getContentResolver();
				JsonStorage js = new JsonStorage(context);
				webBridge.json = js.readTextByName(activeDraft.json);
			} else {
				webBridge.json = activeDraft.json;
			}
			webBridge.loadForm(activeFormVersion, true);
		}

		// Sharing is enabled only when the organization has sydaVoRights and the draft carries no
		// shared value. For example, rights true and shared non-null gives false, and with no
		// organization record it is also false.
		OrganizationRecord organization = (OrganizationRecord) new FormVersionLoader(getContext(), 1)
				.getCurrent();
		if (organization != null) {
			shareEnabled = organization.sydaVoRights && !hasShared;
		} else {
			shareEnabled = false;
		}

		// sectionsView must already hold a SectionDrawerFragment here, because it is cast without
		// a check. Its footer is refreshed after the finalized flag is cleared and again after the
		// share flag is set.
		setHasOptionsMenu(true);
		SectionDrawerFragment sections = (SectionDrawerFragment) sectionsView;
		sections.mFinalized = false;
		sections.refreshFooter();
		boolean shareEnabled = this.shareEnabled;
		SectionDrawerFragment sections2 = (SectionDrawerFragment) sectionsView;
		sections2.mShareEnabled = shareEnabled;
		sections2.refreshFooter();
	}

	@Override
	public final void onSave(final String callback, String formId) {
		// The callback is registered under code 7 before the context check, so with no context it
		// stays registered but no activity starts. The code 7 branch of onActivityResult reads the
		// returned file.
		jsCallbacks.putCallback(callback, 7);
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, DocumentDataActivity.class);
		intent.putExtra("form", formId);
		startActivityForResult(intent, 7);
	}

	@Override
	public final void addSection(String section) {
		// Calls from the page before the drawer exists are ignored.
		if (sectionsView != null) {
			// Add the section to the drawer view
			((SectionDrawerFragment) sectionsView).addSection(section);
		}
	}

	@Override
	public final void onDatasourceScan(final String callback, String queryVars) {
		// Shares request code 1 with onDatasourceData, so both answer through the same
		// dataSourceModel branch. activeForm must already be loaded for its uuid.
		jsCallbacks.putCallback(callback, 1);
		Context context = getContext();
		if (context == null) {
			return;
		}

        Intent intent = DataSourceActivity.Companion.createIntent(context, queryVars, activeForm.uuid,
                DataSourceActivity.SearchMode.SearchWithBarcode);
		startActivityForResult(intent, 1);
	}

	@Override
	public final void onDrawerItemSelected(Section section) {
		// Goes through setSection so the page switches section as well as the drawer.
		setSection(section.key);
	}

	@Override
	public final void followUp(String rules) {
		// The follow-up dialog receives the rules JSON from the page together with the form
		// version uuid recorded on the draft.
		String fvId = activeDraft.activeFormVersionUuid;
		FollowUpDialog fd = new FollowUpDialog();
		Bundle fdata = new Bundle();
		fdata.putString("json", rules);
		fdata.putString("form_version_id", fvId);
		fd.setArguments(fdata);
		fd.show(getParentFragmentManager(), "FollowUpDialog");
	}

	@Override
	public final void getEmail(String callback) {
		// Without a host activity the permission request cannot be made, and the page gets no
		// answer.
		if (getActivity() == null) {
			return;
		}
		PermissionFragment.requestPermission(((BaseActivity) getActivity()),
				Manifest.permission.READ_CONTACTS, new DraftActionRunner(this, callback, 1));
	}

	@Override
	public final void getImage(String callback) {
		// Only one camera request runs at a time, and further calls are ignored. The flag is
		// cleared only at the end of the code 3 branch of onActivityResult.
		if (!cameraRequestPending) {
			cameraRequestPending = true;
			PermissionFragment.requestPermission(((BaseActivity) getActivity()),
					Manifest.permission.CAMERA, new DeferredFragmentAction(this, callback, 0));
		}
	}

	/**
	 * Called when the title of the Draft is changed.
	 *
	 * @param newTitle The new title.
	 */
	@Override
	public final void onTitleCommitted(String newTitle) {
		// Nothing happens until the draft, its original copy and the form are all loaded.
		if (activeDraft != null && originalDraft != null && activeForm != null) {
			// Counts as a change only when the title differs from the controller's name, the
			// stored name and the form name. For example, with draftName "A", original "A" and
			// form "Check", committing "Roof" marks the draft changed but committing "Check" does
			// not.
			if (!newTitle.equals(draftName) && !newTitle.equals(originalDraft.name) &&
					!newTitle.equals(activeForm.formName)) {
				onChanged();
			}

			// Clearing the title hands naming back to the controller: draftName is used, or the
			// stored name if the controller has sent none yet, and the activity title is updated.
			if (newTitle.isEmpty()) {
				activeDraft.customName = false;
				if (draftName == null) {
					draftName = originalDraft.name;
				}
				activeDraft.name = draftName;
				((DraftEditorActivity) activity).setTitleText(activeDraft.name);
			} else if (!newTitle.equals(activeDraft.name)) {
				// A new non-empty title becomes a custom name, which setDraftName then leaves
				// untouched.
				activeDraft.customName = true;
				activeDraft.name = newTitle;
			}
		}
	}

	@Override
	public final void jsError(String message) {
		// Page errors are only logged, and the editor keeps running.
		String errorMessage = "Javascript error (editor): " + message;
		LOGGER.report(new JavascriptException(errorMessage));
	}

	/**
	 * Asks before discarding unsaved changes, otherwise unlocks the Draft.
	 */
	@Override
	public final void onSaveRequested() {
		// With unsaved changes a dialog is shown. Its positive button only dismisses it, and its
		// negative button goes to DialogCallback kind 1. Without changes the draft is unlocked and
		// DraftStateCallback kind 1 runs afterwards.
		if (hasUnsavedChanges()) {
			ThemedDialog discardDialog = new ThemedDialog();

			Bundle args = new Bundle();
			args.putInt("title", R.string.view_draft_discard);
			args.putInt("message", R.string.view_draft_discard_rationale);
			args.putInt("positive", R.string.view_draft_discard_action_save);
			discardDialog.positiveListener = DialogDismissAction.INSTANCE;
			args.putInt("negative", R.string.generic_action_close);
			discardDialog.negativeListener = new DialogCallback(this, 1);
			discardDialog.setArguments(args);
			discardDialog.show(getParentFragmentManager(), "ThemedDialog");
		} else {
			unlockDraft(new DraftStateCallback(this, 1));
		}
	}

    @Override
    public final void onImages(String callback, Number imageCount) {
        // Uses the same one-request-at-a-time flag as getImage, with the requested image count
        // passed on to the permission callback.
        if(!cameraRequestPending)
        {
            cameraRequestPending = true;
            PermissionFragment.requestPermission((BaseActivity) getActivity(),
                    Manifest.permission.CAMERA, new DraftValueCallback(this, callback, imageCount));
        }
    }

	/**
	 * Handles the results of the Activities started by the editor.
	 *
	 * @param requestCode The action the Activity did.
	 * @param resultCode  Whether the Activity was successful
	 * @param intent      The Intent, possibly holding data, that was passed to the Activity.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The page callback is looked up by request code and removed, so each registered callback
		// answers at most once. An unknown code continues with an empty callback name.
		CallbackRegistry registry = this.jsCallbacks;
		String callback = registry.callbacks.get(requestCode);
		if (callback == null) {
			Log.w("WebView", "Trying to get a non existing callback");
			callback = "";
		} else {
			registry.callbacks.remove(requestCode);
		}

		String callbackScript;
		// Code 6 is handled whatever the result: only an OK result with a non-empty value read
		// from the intent's data reaches the page.
		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {
				String barcode = IntentDataReader.queryDataColumn(getContext(), intent);
				if (!TextUtils.isEmpty(barcode)) {
					callbackScript = ScriptBuilder.buildCall(callback, barcode, true);
					evaluateJs(callbackScript);
				}
			}
			return;
		}
		// pickerType stays 2 when the result carries a data URI and becomes 1 when it does not;
		// the image editor receives it as an extra.
		int pickerType = 2;
		Uri imageUri = null;
		if (requestCode == 3) {
			// Image taken with the camera or picked from the gallery
			TempStorage imageHelper = new TempStorage(getContext());
			// On cancel the temporary file is cleared and no image editor is opened.
			if (resultCode != Activity.RESULT_OK) {
				imageHelper.clearTempFile();
			} else {
				if (intent == null || intent.getData() == null) {
					pickerType = 1;
				}
				Context context = getContext();
				// A data string in the result wins. Otherwise the cache directory is searched for
				// a file named "_image_" plus the callback, for example "_image_cb7" for callback
				// "cb7", and exposed through the app's FileProvider authority.
				if (intent != null && intent.getDataString() != null) {
					imageUri = Uri.parse(intent.getDataString());
				} else {
					// Look for the camera image stored in the cache directory
					File[] files = new File(context.getCacheDir(), "").listFiles();
					File cachedFile = null;
					if (files != null) {
						for (File candidate : files) {
							if (candidate.getName().equals("_image_" + callback)) {
								cachedFile = candidate;
								break;
							}
						}
					}
					if (cachedFile != null) {
						imageUri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.fileprovider", cachedFile);
					}
				}

                // With no usable image, a toast is shown and the page callback, already removed
                // above, is not answered.
                if (imageUri == null) {
                    Context context1 = getContext();
                    if (context1 != null) {
                        Toast.makeText(context1, R.string.error_opening_photo_from_disk,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The image is decoded with its orientation applied and written to a fresh
                    // temp file named by a random UUID, so the editor works on a copy.
                    File cameraFile = imageHelper.createTempFile(UUID.randomUUID().toString());
                    Bitmap bitmap = BitmapUtils.loadOrientedBitmap(getContext(), imageUri);
                    imageHelper.writeBitmap(cameraFile, bitmap);
                    Uri fileUri = imageHelper.getUri(cameraFile);

                    Integer inputCount = imageCount;
                    // The callback is registered again under code 4 so the image editor's result
                    // is routed to the same page callback.
                    jsCallbacks.putCallback(callback, 4);
                    Context context2 = getContext();
                    Integer pickerTypeExtra = pickerType;
                    Intent intent1 = new Intent(context2, MultiImageEditorActivity.class);
                    intent1.putExtra("image_uri", fileUri);
                    intent1.putExtra("image_count", inputCount);
                    intent1.putExtra("picker_type", pickerTypeExtra);
                    startActivityForResult(intent1, 4);
                }
            }

			// Reached on every code 3 outcome, so later getImage and onImages calls are allowed
			// again.
			cameraRequestPending = false;
			return;
		}
		// Code 4 is handled before the generic RESULT_OK check, and a cancelled editor simply
		// returns.
		if (requestCode == 4) {
			// Images returned by the image editor
			FileStorage helper = new TempStorage(getContext());
			if (resultCode == Activity.RESULT_OK && intent != null) {
				ArrayList<UriItem> images = intent.getParcelableArrayListExtra("image_uris");
				// When photos are also saved to the SD card, only selected items are copied, after
				// write permission is granted through ListActionRunner.
				if (PrefUtils.isPhotoSaveToSd(getContext())) {
					ArrayList<Uri> uris = new ArrayList<>(images.size());
					for (UriItem item : images) {
						if (item.selected) {
							uris.add(item.uri);
						}
					}
					if (!uris.isEmpty()) {
						PermissionFragment.requestPermission(((BaseActivity) getActivity()),
								Manifest.permission.WRITE_EXTERNAL_STORAGE, new ListActionRunner(this, uris, 0));
					}
				}
                // Every returned image, selected or not, is sent as its own callback call with a
                // JPEG data URI, so three images mean three evaluateJs calls. A missing file stops
                // the loop with a toast after the earlier images have already been delivered.
                for (UriItem item : images) {
                    File file = helper.getFileForUri(item.uri);
                    if (file.exists()) {
                        byte[] imageBytes = helper.readBytes(file);
                        String base64 = "data:image/jpeg;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        callbackScript = ScriptBuilder.buildCall(callback, base64, true);
                        evaluateJs(callbackScript);
                    } else {
                        Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            return;
        }
		// The OCR result opens OcrEditorActivity and makes no page callback; a cancel clears the
		// temp file.
		if (requestCode == 10003) {
			TempStorage tempStorage = new TempStorage(getContext());
			if (resultCode == Activity.RESULT_OK) {
				Uri ocrImageUri = IntentHelper.getIntentUri(getContext(), intent);
				if (getContext() != null) {
					startActivity(OcrEditorActivity.createIntent(getContext(), ocrImageUri));
				}
			} else {
				tempStorage.clearTempFile();
			}
			return;
		}
		// All remaining codes only deliver on an OK result.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			// Code 1 comes from both data source requests; the chosen model's JSON goes to the
			// page.
			DataSourceDomainModel domainModelItem = intent.getParcelableExtra("dataSourceModel");
			String json = domainModelItem.getJson();
			callbackScript = ScriptBuilder.buildCall(callback, json, false);
			evaluateJs(callbackScript);
		} else if (requestCode == 7) {
			// The document data arrives as a temp file name; the file is read, deleted, and its
			// text passed on.
			final String documentDataFile = intent.getStringExtra("documentDataFilename");
			if (documentDataFile != null) {
				FileStorage tempStorage = new TempStorage(getContext());
				File file = tempStorage.resolve(documentDataFile);

				String json = tempStorage.readText(file);
				tempStorage.deleteFile(file);
				callbackScript = ScriptBuilder.buildCall(callback, json, false);
				evaluateJs(callbackScript);
			}
		} else if (requestCode == 2) {
			// Integer.MIN_VALUE serves as the missing-extra default, and real coordinates are far
			// above it. So any value at or below it means the activity returned no position, and
			// nothing is sent.
			double latitude = intent.getDoubleExtra("latitude", Integer.MIN_VALUE);
			double longitude = intent.getDoubleExtra("longitude", Integer.MIN_VALUE);
			if (latitude <= Integer.MIN_VALUE || longitude <= Integer.MIN_VALUE) {
				return;
			}
			// build json of GeoPoint and send to js callback
			GeoPoint gp = new GeoPoint(latitude, longitude);

			// The point is serialized with Gson before being handed to the page callback.
			String maps = new Gson().toJson(gp);
			callbackScript = ScriptBuilder.buildCall(callback, maps, false);
			evaluateJs(callbackScript);
		} else if (requestCode == 5) {
			// Scan results that parse as one complete JSON document are re-serialized compactly,
			// for example { "a" : 1 } becomes {"a":1}. Any trailing content raises a
			// JsonSyntaxException.
			String barcode = intent.getStringExtra("SCAN_RESULT");
			try {
				StringReader reader = new StringReader(barcode);
				JsonElement element;
				try {
					JsonReader jsonReader = new JsonReader(reader);
					element = JsonParser.parseReader(jsonReader);
					if (!(element instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
						throw new JsonSyntaxException("Did not consume the entire document.");
					}
				} catch (MalformedJsonException ex) {
					throw new JsonSyntaxException(ex);
				} catch (IOException ex) {
					throw new JsonIOException(ex);
				} catch (NumberFormatException ex) {
					throw new JsonSyntaxException(ex);
				}
				// Only a JsonSyntaxException falls back to the raw barcode; the original string is
				// kept in that case.
				barcode = element.toString();
			} catch (JsonSyntaxException ex) {
				// If the barcode wasn't JSON-formatted, then return the barcode as is.
			}
			callbackScript = ScriptBuilder.buildCall(callback, barcode, true);
			evaluateJs(callbackScript);
		}
	}

	@Override
	public final void removeSectionCompleted(String section) {
		// The remove and set section methods below mirror each other on the drawer: completed maps
		// to modified, error maps to finalized, and hidden maps to visible negated.
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionModified(section, false);
		}
	}

	@Override
	public final void removeSectionError(String section) {
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionFinalized(section, false);
		}
	}

	@Override
	public final void removeSectionHidden(String section) {
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionVisible(section, true);
		}
	}

	@Override
	public final void setDraftName(String draft) {
        // A null name from the controller is ignored. Otherwise it is kept in draftName even when
        // a custom name stops it from being applied.
        if (draft == null) {
            return;
        }
        // Used to store the original name for the Activity title.
        draftName = draft;
        // activeDraft must be loaded here; the controller name replaces the title only while the
        // user has not typed a custom one.
        if (!activeDraft.customName) {
            activeDraft.name = draft;
            DraftEditorActivity dea = (DraftEditorActivity) activity;
            dea.setTitleText(draft);
        }
	}

	/**
	 * Change the active Section.
	 *
	 * @param section The Section UUID that will be set active.
	 */
	@Override
	public final void setSection(String section) {
		// The page is told to switch first. The drawer then highlights the matching entry, and an
		// unknown id is only logged.
		String javaScript = "javascript:DraftController.CustomEvents.setSection('%s')";
		String formattedScript = String.format(javaScript, section);
		evaluateJs(formattedScript);

		SectionDrawerFragment sections = (SectionDrawerFragment) sectionsView;
		Section sectionModel = sections.mAdapter.findSection(section);


		if (sectionModel != null) {
			sections.selectSection(sectionModel);
		} else {
			Log.d("Section", "Unable to find section: " + section);
		}
	}

	@Override
	public final void setSectionCompleted(String section) {
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionModified(section, true);
		}
	}

	@Override
	public final void setSectionError(String section) {
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionFinalized(section, true);
		}
	}

	@Override
	public final void setSectionHidden(String section) {
		if (sectionsView != null) {
			((SectionDrawerFragment) sectionsView).setSectionVisible(section, false);
		}
	}

	@Override
	public final void showImage(String base64) {
		// The image fills the dialog, with bounds adjusted to keep its aspect ratio.
		ImageView view = new ImageView(getContext());
		view.setAdjustViewBounds(true);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		// Everything up to the first comma is dropped. For "data:image/jpeg;base64,AAAA" the comma
		// is at index 22, so decoding starts at 23. A string without a comma gives 0 and is
		// decoded whole.
		int idx = base64.indexOf(",") + 1;
		byte[] imgBytes = Base64.decode(base64.substring(idx), Base64.NO_WRAP);
		Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		view.setImageBitmap(bitmap);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		builder.show();
	}

	@Override
	public final void onLoadFinished(LoaderType loaderType, Cursor query) {
		// The form version result either ends the editor or starts the form loader; each loader is
		// destroyed once handled.
		if (loaderType == LoaderType.LOAD_FORM_VERSION) {
			activeFormVersion = (FormVersionEntity) new FormVersionLoader(getContext(), 0).readOne(query);
			// Without a form version the draft is unlocked, and the user is sent to the home
			// screen with an error extra before this activity finishes.
			if (activeFormVersion == null) {
				LOGGER.report(new IllegalEditorStateException("ActiveFormVersion is null", this));
				unlockDraft(null);
				DraftEditorActivity activity = (DraftEditorActivity) this.activity;

				Intent result = activity.createHomeIntent();
				result.putExtra("error", R.string.error_no_formversion);
				activity.startActivity(result);
				activity.finish();
			} else {
				startLoaders(LoaderType.LOAD_FORMS);
				destroyLoader(loaderType);
			}
		} else if (loaderType == LoaderType.LOAD_FORMS) {
			activeForm = (FormEntity) new ReadMarkDao(getContext()).readOne(query);

			// The form is only loaded into the page now, with both the form and its version known.
			webBridge.loadForm(activeFormVersion, true);

			// When the form's active version differs from the draft's, TargetRunnable kind 4 is
			// posted so it runs after this loader callback returns.
			if (!activeForm.activeVersionUuid.equals(activeDraft.activeFormVersionUuid)) {
				uiHandler.post(new TargetRunnable(this, 4));
			}
			destroyLoader(loaderType);
		}
	}

	/**
	 * Restores the state saved in {@link #J0(Bundle)}.
	 *
	 * @param savedInstanceState The {@link Bundle} optionally holding saved data.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Restored fields make onViewCreated take its restore path instead of starting the
		// loaders.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			originalDraft = savedInstanceState.getParcelable(ORIGINAL_DRAFT_KEY);
			activeDraft = savedInstanceState.getParcelable(ACTIVE_DRAFT_KEY);
			activeForm = savedInstanceState.getParcelable(ACTIVE_FORM_KEY);
			activeFormVersion = savedInstanceState.getParcelable(ACTIVE_FORM_VERSION_KEY);
			jsCallbacks = savedInstanceState.getParcelable(CALLBACKS_KEY);
		}
		// The registry and handler are created only when missing. The handler binds to the looper
		// of the thread running onCreate, which is the main thread.
		if (jsCallbacks == null) {
			jsCallbacks = new CallbackRegistry();
		}
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
	}

	@Override
	public final void onDatasourceData(final String callback, String queryVars) {
		// Same flow as onDatasourceScan, but in plain search mode.
		jsCallbacks.putCallback(callback, 1);
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent intent = DataSourceActivity.Companion.createIntent(context, queryVars, activeForm.uuid,
				DataSourceActivity.SearchMode.Search);
		startActivityForResult(intent, 1);
	}

	@Override
	public final Loader createQuery(LoaderType loaderType, Bundle arguments) {
		// If both form and draft arguments are present, the form wins and a new draft is started.
		if (loaderType == LoaderType.LOAD_FORM_VERSION) {
			FormEntity form = arguments.getParcelable("form");
			DraftEntity draft = arguments.getParcelable("draft");
			String taskId = arguments.getString("taskid");

			// A task id passes that task's draft import id to the bridge before the page is
			// loaded.
			if (taskId != null) {
				TaskEntity taskEntity = (TaskEntity) new StatusLoader(getContext())
						.findById(taskId);
				webBridge.importData = taskEntity.draftImportId;
			}

			if (form != null) {
				// The original copy is taken immediately, so any later difference counts as a
				// change.
				activeDraft = new DraftEntity(form);
				// originalDraft is used to determine if there were any changes
				originalDraft = new DraftEntity(activeDraft);
				((DraftEditorActivity) activity).setTitleText(form.formName);
				activeDraft.taskId = arguments.getString("taskid");

				// Selects the form's active version by unique_identifier, excluding rows whose
				// deleted column is not "0".
				DraftQuery query = QueryBuilders.newBaseQuery()
					.from(FormVersionTable.contentUri);
				QueryClause clause = new CursorQuery(query, "unique_identifier")
					.equalTo(form.activeVersionUuid)
					.toClause();

				return new CursorQuery(clause, "deleted").equalTo("0").toLoader();
			}
			if (draft != null) {
				// The copy is locked before originalDraft is made, so both copies carry locked
				// true and locking alone is not seen as a change.
				activeDraft = new DraftEntity(draft);
				lockDraft();
				originalDraft = new DraftEntity(activeDraft);
				((DraftEditorActivity) activity).setTitleText(draft.name);

				// Load the Draft JSON from storage
				Context context = getContext();
				context.getContentResolver();
				JsonStorage js = new JsonStorage(context);
				// The draft's json field is used as a storage name here, and the JSON read from it
				// is handed to the bridge.
				webBridge.json = js.readTextByName(draft.json);
				DraftQuery query = QueryBuilders.newBaseQuery()
						.from(FormVersionTable.contentUri);
				QueryClause clause = new CursorQuery(query, "unique_identifier")
						.equalTo(draft.activeFormVersionUuid)
						.toClause();

				return new CursorQuery(clause, "deleted").equalTo("0").toLoader();
			}
			// Returns null when neither argument is present, though onViewCreated already rejects
			// that case.
			return null;
		}
		if (loaderType == LoaderType.LOAD_FORMS) {
			// Runs only after activeFormVersion is set, and looks up the form by the version's
			// formUuid.
			DraftQuery query = QueryBuilders.newBaseQuery()
					.from(FormTable.contentUri);
			return new CursorQuery(query, "unique_identifier")
					.equalTo(activeFormVersion.formUuid)
					.toLoader();
		}

		return null;
	}

	@Override
	@SuppressLint("RestrictedApi")
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.editor_draft_menu, menu);
		// The OCR item is hidden in every case, and share is shown only when shareEnabled was set
		// in onViewCreated.
		menu.findItem(R.id.editor_draft_menu_ocr).setVisible(false);
		if (!shareEnabled) {
			menu.findItem(R.id.editor_draft_menu_share).setVisible(false);
		}
		// setOptionalIconsVisible is a restricted AppCompat API, hence the lint suppression above.
		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setOptionalIconsVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	public final void evaluateJs(String javaScript) {
		// Before onViewCreated, and so before any page exists, scripts are dropped.
		if (webBridge != null) {
			webBridge.evaluateJs(javaScript);
		}
	}

	/**
	 * Shows the dialog for sharing the Draft.
	 */
	@Override
	public final void onDiscardRequested() {
		// The dialog starts with an empty argument bundle, and its result goes to
		// DraftSaveCallback.
		shareDialog = new SydaVoDialog();
		Bundle args1 = new Bundle();
		shareDialog.setArguments(args1);

		shareDialog.shareListener = new DraftSaveCallback(this);
		shareDialog.show(getParentFragmentManager(), "SydaVoDialog");
	}

	/**
	 * The data was saved to the database. Marks the Draft as unchanged on success, shows the
	 * result and requests a sync of the Draft.
	 *
	 * @param bundle True if saving was successful.
	 */
	public final void finishSave(boolean bundle) {
		// On success the change flag is cleared and the page is told to drop its change markers.
		// On failure they stay set, so the next check still asks for a save.
		if (bundle) {
			// if save was successful
			draftChanged = false;
			evaluateJs("javascript:DraftController.CustomEvents.removeChanged();");
		}

		showSaveResult(bundle);

		// Request a sync of the saved Draft.
		if (getContext() != null) {
			// A sync is requested after every save attempt. "force" and "expedited" are the keys
			// of ContentResolver's manual and expedited sync extras, so the sync ignores the usual
			// sync settings and backoff and runs ahead of the queue.
			Context context = getContext();
			new AccountManagerHelper(context);
			String uuid = activeDraft.uuid;
			Bundle extras = new Bundle();
			extras.putString("sync_uuid", uuid);
			extras.putInt("sync_type", StateCodes.toCode(19));
			extras.putBoolean("force", true);
			extras.putBoolean("expedited", true);
			ContentResolver.requestSync(Configuration2.current.account, "com.ixtadex.inspect4all.provider", extras);
		}
	}

	/**
	 * If the user has changed something in the Draft, the cover image changed or the Draft
	 * failed validation, this will be true.
	 *
	 * @return True if the current Draft needs to be saved.
	 */
	public final boolean hasUnsavedChanges() {
		// Compares the cover image with null handling on both sides. For example, active "c1" and
		// original "c1" give false, active null and original "c1" give true, and both null give
		// false. Both drafts must be loaded.
		boolean cover;
		if (activeDraft.coverImageUuid != null) {
			cover = !activeDraft.coverImageUuid.equals(originalDraft.coverImageUuid);
		} else {
			if (originalDraft.coverImageUuid == null) {
				cover = false;
			} else {
				cover = !originalDraft.coverImageUuid.equals(activeDraft.coverImageUuid);
			}
		}
		// A draft with status 2 always counts as needing a save.
		return draftChanged || cover ||
				activeDraft.status == 2;
	}

	public final void lockDraft() {
		// The flag is set in memory before the background task marks the draft locked in the
		// database.
		activeDraft.locked = true;
		new DraftDao.MarkDraftsTask(new DraftDao(getContext()), true, DraftFunctions.KIND_20)
				.execute(activeDraft.uuid);
	}

	@Override
	public final void onFinalize() {
		validateDraft();
	}

	@Override
	public final void onChanged() {
		draftChanged = true;
	}

	@Override
	public final void onCoordinates(String callBack, double latitude, double longitude) {
		// The location request is made with the coordinates supplied by the page, and
		// LocationOpener handles the result.
		PermissionFragment.requestLocation((BaseActivity) getActivity(), new LocationOpener(this, callBack,
				latitude, longitude));
	}

	@Override
	public final void getAddress(String callback) {
		// getAddress and getCoordinates share PendingActionRunner and differ only in kind, 0 and
		// 1.
		PermissionFragment.requestLocation((BaseActivity) getActivity(), new PendingActionRunner(this, callback, 0));
	}

	@Override
	public final void getBarcode(String callback) {
		// Camera permission comes first, and DraftActionRunner kind 0 runs afterwards.
		PermissionFragment.requestPermission(((BaseActivity) getActivity()),
				Manifest.permission.CAMERA, new DraftActionRunner(this, callback, 0));
	}

	@Override
	public final void getCoordinates(String callback) {
		PermissionFragment.requestLocation((BaseActivity) getActivity(), new PendingActionRunner(this, callback, 1));
	}

	@Override
	public final void getSignatureImage(String callback) {
		// Any call from the page ends in an IllegalStateException.
		throw new IllegalStateException("Should not happen");
	}

	@Override
	public final void onCancelRequested() {
		// Cancelling starts the same validation as finalizing.
		validateDraft();
	}

	@Override
	public final void onLoaderReset(LoaderType loaderType) {
	}

	@Override
	public final void saveJson(String json) {
		// do nothing
		// JSON is saved on saveDraft by getJson from Draft controller
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// The layout must contain draft_editor_web_view, which onViewCreated looks up. It is not
		// attached to the container here.
		return inflater.inflate(R.layout.draft_editor_fragment, container, false);
	}
}
