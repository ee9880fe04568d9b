/*
 * Adapts many unrelated callback interfaces onto one class, so a single object can serve as a
 * location listener, a map-loaded callback, an SQL step, a credential-task listener, a case
 * filter, a pull-to-refresh handler, a web-bridge or NFC record callback, or an activity-result
 * callback. Each instance fixes a target and a kind at construction. Every callback method casts
 * target to the type it needs, and only onRefresh, onResult(boolean) and onActivityResult also
 * switch on kind to choose that type. The other methods ignore kind, so a dispatcher must be
 * handed only to the callback that matches its target, or the cast throws ClassCastException.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefRecord;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import app.callback.ResultCallback;
import app.callbacks2.ActionCallback;
import expanded.ExpandedCase;
import app.casenew.CaseOverviewViewModel;
import app.util.consumer.Predicate;
import ui.datasource.DataSourceFragment;
import app.document.DocumentListFragment;
import app.document.DocumentShareDialog;
import app.draft.Section;
import app.draft.SectionDrawerFragment;
import app.draft.SectionsView;
import app.finalize.DraftFinalizeFragment;
import app.finalize.ValidationResultHandler;
import app.helper.endpoints.IntentDataReader;
import issue.Status2;
import app.list.DraftListFragment;
import listen.Listener;
import kotlin.jvm.functions.Function1;
import app.messaging.Messenger;
import app.model.CaseEntity;
import app.model.DocumentEntity;
import app.model.TaskEntity;
import nfc.NdefUtil;
import nfc.NdefUriReader;
import pipeline.ResultPipeline;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.task2.TaskDetailFragment;
import app.location.LocationUpdater;
import app.webbridge.WebBridge;
import com.ixtadex.inspect4all.editor.draft.location.LocationFragment;
import app.webbridge.ResultSlots;

public final class CallbackDispatcher implements Listener, OnCompleteListener, NdefUriReader.RecordCallback, ResultSlots.ResultCallback, ResultCallback, ResultPipeline.Callback, Predicate, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult>, LocationListener, GoogleMap.OnMapLoadedCallback {
	
	/**
	 * Read only by the methods that switch on it; any value those switches do not name takes their
	 * default branch.
	 */
	public final int kind;
	/**
	 * The object each callback acts on; its required type depends on which method is called and,
	 * in the switching methods, on kind.
	 */
	public final Object target;
	
	public CallbackDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Kind 5: a location fix for a LocationUpdater, handed to the callback the editor set on it.
	 */
	@Override
	public void onLocationChanged(Location location) {
		LocationUpdater updater = (LocationUpdater) target;
		if (updater.callback != null) {
			updater.callback.onLocation(location);
		}
	}

	/**
	 * Kind 6: the map of a LocationFragment has loaded; the marker's title is shown.
	 */
	@Override
	public void onMapLoaded() {
		LocationFragment fragment = (LocationFragment) target;
		if (fragment.marker != null) {
			fragment.marker.showInfoWindow();
		}
	}
	
	/**
	 * Runs target, which must be an SQL String, against the database passed in; execSQL yields no
	 * rows, so the step returns null.
	 */
	@Override
	public Object map(Object source) {
		((SupportSQLiteDatabase) source).execSQL(((String) target));
		return null;
	}
	
	/**
	 * On success, a credential with no account type passes its id and password to onMessage, while
	 * one with an account type closes the listener. A failure needing user resolution starts it
	 * with request code 1, so the outcome arrives later through the Activity's result; any other
	 * failure closes the listener.
	 */
	@Override
	public void onComplete(Task task) {
		
		Messenger messenger = (Messenger) target;
		// messenger is used on every path, so a null target fails here rather than partway
		// through.
		Objects.requireNonNull(messenger);
		
		if (task.isSuccessful()) {
			
			Credential credential = ((CredentialRequestResponse) task.getResult()).getCredential();
			
			if (credential.getAccountType() == null) {
				messenger.listener.onMessage(credential.getId(), credential.getPassword());
			} else {
				messenger.listener.onClosed();
			}
			
		} else {
			
			Exception exception = task.getException();
			
			if (exception instanceof ResolvableApiException) {
				
				Status status = ((ResolvableApiException) exception).getStatus();
				
				if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
					
					// If startResolutionForResult returns normally, the method returns without notifying the
					// listener. A SendIntentException, or a context that is not an Activity,
					// closes it instead.
					try {
						status.startResolutionForResult(((Activity) messenger.context), 1);
					} 
					
					catch (IntentSender.SendIntentException | ClassCastException ex) {
						messenger.listener.onClosed();
					} return;
				}
			} messenger.listener.onClosed();
		}
	}
	
	/**
	 * Keeps a case that is not CLOSED and whose assigneeId or userId equals the view model's
	 * userName. Example: an open case with assigneeId "a", userId "b" and userName "b" passes; the
	 * same case with status CLOSED fails. A null userName matches nothing, since both equals calls
	 * then return false.
	 */
	@Override
	public boolean test(Object source) {
		
		CaseOverviewViewModel viewModel = (CaseOverviewViewModel) target;
		CaseEntity caseEntity = (ExpandedCase) source;
		Objects.requireNonNull(viewModel);
		String userName = viewModel.userName;
		
		return caseEntity.status != Status2.CLOSED && (caseEntity.assigneeId != null && caseEntity.assigneeId.equals(userName) || caseEntity.userId != null && caseEntity.userId.equals(userName));
		
	}
	
	/**
	 * Requests a manual, expedited sync for Configuration2.current.account when a usable
	 * connection exists, otherwise stops the refresh spinner at once; when a sync is requested the
	 * spinner is not touched here. Kind 9 acts on a DocumentListFragment, every other kind on a
	 * DraftListFragment.
	 */
	@Override
	public void onRefresh() {
		switch (kind) {
			default: {
				DraftListFragment draftListFragment = (DraftListFragment) target;
				
				Context context = (Context) draftListFragment.getContext();
				
				// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
				
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				
				boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
				
				// with the wifi-only preference set, only a wifi connection counts
				if (isConnected && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false))
					isConnected = connectivityManager.getActiveNetworkInfo().getType() == 1;
				
				if (isConnected) {
					
					Context context1 = draftListFragment.requireContext();
					
					AccountManagerHelper accountHelper = new AccountManagerHelper(context1);
					Bundle settings = new Bundle();
					settings.putInt("sync_type", 1);
					settings.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
					settings.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
					Objects.requireNonNull(accountHelper);
					ContentResolver.requestSync(Configuration2.current.account, "com.ixtadex.inspect4all.provider", settings);
					return;
				} SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) draftListFragment.getBinding().draftRefresh;
				
				// A spinner started by the pull gesture keeps turning until setRefreshing(false),
				// and no sync was requested to end it.
				swipeRefreshLayout.setRefreshing(false);
				return;
			}
			// Same flow as the default branch, for the document list and its swipeRefresh layout.
			case 9: {
				DocumentListFragment documentListFragment = (DocumentListFragment) target;
				
				Context context = (Context) documentListFragment.getContext();
				
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
				
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				
				boolean z = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
				
				// with the wifi-only preference set, only a wifi connection counts
				if (z && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false))
					z = connectivityManager.getActiveNetworkInfo().getType() == 1;
				
				if (z) {
					
					Context context2 = documentListFragment.requireContext();
					
					AccountManagerHelper accountHelper = new AccountManagerHelper(context2);
					Bundle settings = new Bundle();
					settings.putInt("sync_type", 1);
					settings.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
					settings.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
					Objects.requireNonNull(accountHelper);
					ContentResolver.requestSync(Configuration2.current.account, "com.ixtadex.inspect4all.provider", settings);
					return;
				} SwipeRefreshLayout refreshLayout = documentListFragment.swipeRefresh;
				
				refreshLayout.setRefreshing(false);
				return;
			}
		}
	}
	
	/**
	 * Boolean.parseBoolean counts only "true" in any letter case; null or anything else is false.
	 * On true the page is asked, through the web bridge with code 2, to pass the draft JSON to
	 * android.saveJson, with ValidationResultHandler wrapped in an ActionCallback. On false a long
	 * toast (1 is Toast.LENGTH_LONG) is shown and the selected section is passed back to
	 * selectSection.
	 */
	@Override
	public void onResult(String string) {
		DraftFinalizeFragment draftFinalizeFragment = (DraftFinalizeFragment) target;
		if (Boolean.parseBoolean(string)) {
			ValidationResultHandler callback = new ValidationResultHandler(draftFinalizeFragment);
			ActionCallback actionCallback = new ActionCallback(draftFinalizeFragment, callback, 1);
			
			WebBridge webBridge = draftFinalizeFragment.webController;
			
			webBridge.setCallback("javascript:android.saveJson(DraftController.Draft.getJson());", 2, actionCallback);
			return;
		} Toast.makeText(draftFinalizeFragment.getContext(), (int) R.string.error_input_incomplete, 1).show();
		SectionsView sectionView = draftFinalizeFragment.getSectionsView();
		
		// With no sections view or no selected section nothing is reselected; a sections view that
		// is not a SectionDrawerFragment makes the cast throw.
		Section selectedSection = sectionView != null ? ((SectionDrawerFragment) sectionView).getSelectedSection() : null;
		
		if (selectedSection != null) {
			if (draftFinalizeFragment.getSectionsView() != null)
				((SectionDrawerFragment) draftFinalizeFragment.getSectionsView()).selectSection(selectedSection);
		}
	}
	
	/**
	 * The DataSourceActivity is reached through the ForwardingListener's own target, not directly;
	 * the decoded text goes to its search fragment, and an attached dialog is then dismissed.
	 */
	@Override
	public void onRecordRead(NdefRecord ndefRecord) {
		ForwardingListener forwardingListener = (ForwardingListener) target;
		try {
			// If decoding throws, the catch skips both the scan listener and the dismissal, so an
			// open dialog stays open.
			String string = NdefUtil.decodeTextPayload(ndefRecord);
			DataSourceActivity dataSourceActivity = (DataSourceActivity) forwardingListener.target;
			DataSourceFragment dataSourceFragment = dataSourceActivity.searchFragment;
			
			DataSourceActivity.ScanListener scanListener = null;
			// A null fragment, or one that is not a ScanListener, leaves scanListener null and the
			// scanned text is dropped.
			if (!(dataSourceFragment instanceof DataSourceActivity.ScanListener)) {
				dataSourceFragment = null;
			}
			
			if (dataSourceFragment != null) {
				scanListener = (DataSourceActivity.ScanListener) dataSourceFragment;
			}
			
			if (scanListener != null) {
				
				scanListener.onScanResult(string);
			}
			DialogFragment dialog = dataSourceActivity.dialog;
			if (dialog != null && dialog.isAdded()) {
				dialog = dataSourceActivity.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
		
		catch (UnsupportedEncodingException e) {
			// records that cannot be decoded are ignored
		}
	}
	
	@Override
	public void onResult(boolean value) {
		
		// Kind 4 forwards the value to a (Boolean) -> Unit function. Every other kind treats target as a
		// BrataTraChildFragment.
		switch (kind) {
			
			case 4:
				
				((Function1) target).invoke(value);
				return;
			
			default:
				BrataTraChildFragment brataTraChildFragment = ((BrataTraChildFragment) target);
				
				// A true value with no caseEntity still takes the failure branch.
				if (value && brataTraChildFragment.caseEntity != null) {
					
					brataTraChildFragment.clearNewNote();
					
				} else {
					
					if (brataTraChildFragment.getView() != null) {
						// 0 is Snackbar.LENGTH_SHORT; when the fragment has no view, nothing is
						// shown.
						Snackbar.make(brataTraChildFragment.getView(), R.string.view_main_case_detail_notes_upload_fail_message, 0).show();
					}	
				} return;
				
		}
		
	}
	
	@Override
	public void onActivityResult(ActivityResult object) {
		
		// Kind 10 fills the share dialog's receiver. Every other kind treats target as a
		// TaskDetailFragment. Both act only when the result code is -1 and otherwise return silently.
		switch (kind) {
			
			case 10: {
				DocumentShareDialog documentShareDialog = (DocumentShareDialog) target;
				ActivityResult result = (ActivityResult) object;
				
				if (result.getResultCode() == -1) {
					// A null or empty string from queryDataColumn leaves the receiver field
					// unchanged.
					String dataColumn = IntentDataReader.queryDataColumn(((Context) documentShareDialog.requireContext()), result.getData());
					
					if (dataColumn != null) {
						
						if (!TextUtils.isEmpty(((CharSequence) dataColumn))) {
							EditText editText = documentShareDialog.receiver;
							
							editText.setText(((CharSequence) dataColumn));
							
							// Puts the cursor after the inserted text, e.g. at 12 for a
							// 12-character value.
							documentShareDialog.receiver.setSelection(dataColumn.length());
							return;
							
						} return;
					} return;
				} return;
			}
			default: {
				TaskDetailFragment taskDetailFragment = (TaskDetailFragment) target;
				ActivityResult activityResult = (ActivityResult) object;
				
				if (activityResult.getResultCode() == -1) {
					DocumentEntity documentEntity;
					
					// With no data or no "document" extra, documentId is cleared to null and the
					// task is still finished. activeTask must be non-null here.
					if (activityResult.getData() != null) {
						documentEntity = (DocumentEntity) activityResult.getData().getParcelableExtra("document");
					} else {
						documentEntity = null;
					}
					
					TaskEntity taskEntity = taskDetailFragment.activeTask;
					
					// Any earlier documentId is overwritten, with null when no document came back.
					taskEntity.documentId = documentEntity != null ? documentEntity.uuid : null;
					taskDetailFragment.finishTask();
					
				} return;
			}
		}
	}
}
