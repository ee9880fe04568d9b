/*
 * Runs the app's background sync. onPerformSync reads an index from the extras and maps it to a
 * sync code. It checks the Wi-Fi-only preference and connectivity, then dispatches to one sync
 * method. Each method hands the same extras bundle to a task from app.sync2 and runs it; syncAll
 * and syncSetup chain several tasks in a fixed order. The settings field holds the organization's
 * rights and is reloaded by refreshSession, so the rights checks see whatever organization this
 * adapter loaded last. Checked failures end the run and become error reports or event-bus posts.
 */
package app.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.account.Configuration2;
import app.data.Repository;

import app.database.FormVersionLoader;
import app.database.VariantListingDao2;

import app.model.OrganizationRecord;
import app.model.SetupEntity;

import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

import app.sync2.AccountSyncTask;
import app.sync2.AssetsSync;
import app.sync2.CaseSnippetSync;
import app.sync2.CaseSync;
import app.sync2.DocumentAccessTask;
import app.sync2.DocumentSync;
import app.sync2.FileSyncTask;
import app.sync2.GroupMemberSyncTask;
import app.sync2.GroupSyncTask;
import app.sync2.NotificationSync;
import app.sync2.OrganizationSync;
import app.sync2.PushDocumentShares;
import app.sync2.RequestDraftSync;
import app.sync2.SyncPdf;
import app.sync2.DraftSync;
import app.sync2.TaskSync;
import app.sync2.DraftSyncTask;
import app.sync2.UploadDraftsTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.joda.time.DateTime;

import state.StateCodes;

import status.IntValue;
import status.SyncSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sync adapter that runs the requested type of sync.
 */
public final class SyncAdapter extends AbstractThreadedSyncAdapter {

	/**
	 * Organization settings holding the tasks, notifications and cases rights.
	 */
	public OrganizationRecord settings;

	/**
	 * Set up the sync adapter.
	 */
	public SyncAdapter(final Context context) {
		// The true flag is autoInitialize, so the framework itself answers initialize-only sync
		// requests for an account whose syncable state is unset.
		super(context, true);
		Log.d("deeplink", "init syncadapter");
		// The organization is loaded once here, so the rights checks have a value even in
		// single-section syncs that never call refreshSession.
		settings = new FormVersionLoader(getContext(), 1).getCurrent();
		// The session's organisation (read by the screens, e.g. the trial-only form delete button).
		Configuration2.instance.org = settings;
	}

	/**
	 * Performs the actual syncing.
	 */
	@Override
	public final void onPerformSync(
			final Account account,
			final Bundle extras,
			final String authority,
			final ContentProviderClient contentProvider,
			final SyncResult syncResult
	) {
		// sync_type is an index into the code array, not a code. A missing extra gives index 0,
		// and an index outside the array throws ArrayIndexOutOfBoundsException here, before the
		// try block, so nothing below catches it.
		final int syncTypeIndex = extras.getInt("sync_type", 0);
		final int syncType = SyncTypes.getSyncTypeCodes()[syncTypeIndex];
		// The log name is looked up by the raw code, while the switch below branches on
		// StateCodes.toCode of that code.
		Log.d("deeplink", "sync request: " + SyncTypes.getSyncTypeName(syncType));
		// Handle errors
		if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preference_wifi_only", false)
				&& ((ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null
				&& ((ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType()
				!= ConnectivityManager.TYPE_WIFI) {
			// This branch runs when Wi-Fi-only is on and some non-Wi-Fi network is active, for
			// example mobile data, and the sync is skipped. With no active network at all, control
			// falls through to the no-connection check instead.
			SyncHelper.reportError(getContext().getString(R.string.error_sync_wifi));
		} else {
			final Context context = getContext();
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// The sync proceeds only when a network is connected or connecting and, if Wi-Fi-only
			// is set, that network is Wi-Fi. A null NetworkInfo short-circuits the test before any
			// dereference.
			if (!(info != null && info.isConnectedOrConnecting()
					&& (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false)
					|| connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI))) {
				SyncHelper.reportError(getContext().getString(R.string.error_no_connection));
			} else {
				try {
					// Codes without a case do nothing. Single-section cases call
					// SyncHelper.resetStatusExcept with their own section and store the sync time
					// before running, so the time is written even when the section then fails.
					// Cases 1 and 2 store it only after all their steps succeed, and case 22 does
					// neither.
					switch (StateCodes.toCode(syncType)) {
						case 1:
							syncAll(extras);
							break;
						case 2:
							syncSetup(extras);
							break;
						case 9:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.DOCUMENTS);
							updateLastSync();
							syncDocuments(extras);
							break;
						case 12:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.TASKS);
							updateLastSync();
							syncTasks(extras);
							break;
						case 15:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.NOTIFICATIONS);
							updateLastSync();
							syncNotifications(extras);
							break;
						case 33: {
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.GROUP_MEMBERS);
							updateLastSync();
							syncGroupMembers(extras);
							break;
						}
						case 32: {
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.GROUPS);
							updateLastSync();
							syncGroups(extras);
							break;
						}
						case 18:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.UPLOAD_DRAFTS);
							updateLastSync();
							uploadDrafts(extras);
							break;
						case 22:
							cleanPdf(extras);
							break;
						case 25:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.SPECIFIC_DRAFT);
							updateLastSync();
							syncSpecificDraft(extras);
							break;
						case 11:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.PDF);
							updateLastSync();
							syncPdf(extras);
							break;
						case 28:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.CASE_SNIPPET);
							updateLastSync();
							syncCaseSnippets(extras);
							break;
						case 27:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.CASES);
							updateLastSync();
							syncCases(extras);
							break;
						case 31:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.FILES);
							updateLastSync();
							syncFiles(extras);
							break;
						case 26:
							SyncHelper.resetStatusExcept(DraftSyncRecord.SyncSection.REQUEST_DRAFT);
							updateLastSync();
							syncDraft(extras);
							break;
					}
				} catch (ResponseValidationException e) {
					handleValidationError(e);
				} catch (InvalidTokenException e) {
					handleInvalidToken(e);
				} catch (InvalidAccountException e) {
					// An invalid account produces no message here; it is signalled only by posting
					// IntValue(2) to the event bus, the same as the wrapped case below.
					EventBus.getDefault().post(new IntValue(2));
				} catch (SocketTimeoutException e) {
					// This catch must come before the IOException one, because
					// SocketTimeoutException is a subclass and Java rejects an unreachable catch.
					// It keeps timeouts reported as server timeouts rather than as lost
					// connections.
					SyncHelper.reportError(getContext().getString(R.string.error_server_time));
				} catch (InterruptedException e) {
					// An interrupted task is reported to the user as a cancellation.
					SyncHelper.reportError(getContext().getString(R.string.error_canceled));
				} catch (IOException e) {
					// Errors wrapped by the network layer
					Throwable cause = e.getCause();
					// Any other cause, or no cause, is reported as a connection error.
					if (cause instanceof InvalidTokenException) {
						// Unwrapping sends wrapped failures through the same handlers as direct
						// ones, so a token error raised inside the network layer still reaches
						// handleInvalidToken.
						handleInvalidToken((InvalidTokenException) cause);
					} else if (cause instanceof InvalidAccountException) {
						EventBus.getDefault().post(new IntValue(2));
					} else if (cause instanceof ResponseValidationException) {
						handleValidationError((ResponseValidationException) cause);
					} else if (cause instanceof SocketTimeoutException) {
						SyncHelper.reportError(getContext().getString(R.string.error_server_time));
					} else {
						// Only this fallback logs the stack trace. Unchecked exceptions are not
						// caught anywhere in this method and leave onPerformSync.
						Log.e("deeplink", "sync failed", e);
						SyncHelper.reportError(getContext().getString(R.string.error_no_connection));
					}
				}
			}
		}
	}

	/**
	 * Only an error code that StateCodes.toCode maps to 1 has an effect here, posting
	 * SyncSuccessEvent; any other code does nothing. Exceptions thrown by
	 * SyncTask.handleErrorResponse were already reported through SyncHelper before they arrive.
	 */
	public final void handleValidationError(ResponseValidationException e) {
		switch (StateCodes.toCode(e.errorCode)) {
			case 1:
				EventBus.getDefault().post(new SyncSuccessEvent());
				break;
		}
	}

	/**
	 * Every invalid token is logged, then its code is mapped. toCode 0 reports a cancellation,
	 * toCode 1 posts IntValue(1) to the event bus, and any other code is only logged. SyncTask
	 * throws this exception with code 2 after reporting the session error itself.
	 */
	public final void handleInvalidToken(InvalidTokenException e) {
		Log.e("Invalid token:", e.getMessage(), e);
		switch (StateCodes.toCode(e.errorCode)) {
			case 0:
				SyncHelper.reportError(getContext().getString(R.string.error_canceled));
				break;
			case 1:
				EventBus.getDefault().post(new IntValue(1));
				break;
		}
	}

	/**
	 * Stores the current time as the date of the last sync.
	 */
	public final void updateLastSync() {
		// The first setup row's lastUpdated holds the last sync time. When findFirst returns null
		// no row exists yet, so the else branch inserts one.
		final Repository<SetupEntity> repository = new VariantListingDao2(getContext(), 1);

		SetupEntity newSetup = repository.findFirst();
		if (newSetup != null) {
			final DateTime newSync = org.joda.time.DateTime.now();
			// A device clock set behind the stored time is logged, and the current time is stored.
			if (newSync.isBefore(newSetup.lastUpdated)) {
				Log.w("deeplink", "Expected new sync to be AFTER old sync, but got the reverse");
			}
			newSetup.lastUpdated = newSync;
			repository.updateEntity(newSetup);
		} else {
			newSetup = new SetupEntity(org.joda.time.DateTime.now());
			repository.insert(newSetup);
		}

		// Whichever branch ran, the setup row now holds the fresh time, and copying it into the
		// sync record keeps both stores at the same instant.
		final DateTime newSync = newSetup.lastUpdated;
		final DraftSyncRecord record = SyncHelper.getInstance();
		record.lastSyncTime = newSync;
		SyncHelper.saveRecord(record);
	}

	/**
	 * Syncs all tables.
	 */
	public final void syncAll(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// get a new syncrecord
		SyncHelper.saveRecord(new DraftSyncRecord());
		// sync the account
		final AccountSyncTask accountSync = new AccountSyncTask(getContext());
		// Steps run strictly in sequence, and the first checked exception aborts the rest. So
		// updateLastSync and clearCache at the end run only after a complete pass, and the
		// DraftSyncRecord saved above is the one every step of this pass updates.
		accountSync.arguments = extras;
		accountSync.run();
		// sync the organization and reload its settings
		refreshSession(extras);
		// sync the assets
		final AssetsSync assetsSync = new AssetsSync(getContext());
		// refreshSession has already reloaded settings at this point, so the rights checks in
		// syncTasks, syncCases, syncCaseSnippets and syncNotifications below use the freshly
		// synced organization.
		assetsSync.arguments = extras;
		assetsSync.runSync();
		// sync group members before the groups
		final GroupMemberSyncTask groupMemberSync = new GroupMemberSyncTask(getContext());
		groupMemberSync.arguments = extras;
		groupMemberSync.syncGroupMembers();
		final GroupSyncTask groupSync = new GroupSyncTask(getContext());
		groupSync.arguments = extras;
		groupSync.syncGroups();
		// Each of these four returns early, with its section marked DONE, when the organization
		// lacks the matching right, so the pass continues without that section.
		syncTasks(extras);
		syncCases(extras);
		syncCaseSnippets(extras);
		syncNotifications(extras);
		// sync document access
		final DocumentAccessTask documentAccessTask = new DocumentAccessTask(getContext());
		documentAccessTask.arguments = extras;
		documentAccessTask.run();
		// sync the drafts
		final DraftSyncTask draftSyncTask = new DraftSyncTask(getContext());
		draftSyncTask.arguments = extras;
		draftSyncTask.syncAll();
		// sync the documents
		final DocumentSync documentSync = new DocumentSync(getContext());
		documentSync.arguments = extras;
		documentSync.runSync();
		// sync the document shares
		final PushDocumentShares pushDocumentShares = new PushDocumentShares(getContext());
		pushDocumentShares.arguments = extras;
		pushDocumentShares.performSync();
		// sync the files
		final FileSyncTask fileSyncTask = new FileSyncTask(getContext(), extras);
		fileSyncTask.arguments = extras;
		fileSyncTask.syncFiles();
		// Update the last sync date
		updateLastSync();
		SyncHelper.clearCache();
	}

	/**
	 * Syncs the pdf files of a single uuid or of a list of uuids.
	 */
	public final void syncPdf(Bundle extras) throws InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// A single sync_uuid takes priority over sync_uuid_list. When neither is present, the list
		// constructor receives null, because uuids is typed as a list.
		String uuid = extras.getString("sync_uuid");
		ArrayList<String> uuids = extras.getStringArrayList("sync_uuid_list");
		if (uuid != null) {
			new SyncPdf(getContext(), uuid).performSync();
		} else {
			new SyncPdf(getContext(), uuids).performSync();
		}
	}

	/**
	 * Syncs the setup tables.
	 */
	public final void syncSetup(final Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// This writes into the caller's bundle itself, so every task below sees expand set to
		// false, since they all share this bundle.
		extras.putBoolean("expand", false);
		// get a new syncrecord
		SyncHelper.saveRecord(new DraftSyncRecord());
		// sync the account
		final AccountSyncTask accountSync = new AccountSyncTask(getContext());
		// A reduced form of syncAll that runs only the account, organization, assets and drafts.
		// It also starts from a fresh record and updates the time and clears the cache only on
		// success.
		accountSync.arguments = extras;
		accountSync.run();
		// sync the organization and reload its settings
		refreshSession(extras);
		// sync the assets
		final AssetsSync assetsSync = new AssetsSync(getContext());
		assetsSync.arguments = extras;
		assetsSync.runSync();
		// sync the drafts
		final DraftSyncTask draftSyncTask = new DraftSyncTask(getContext());
		draftSyncTask.arguments = extras;
		draftSyncTask.syncAll();
		// Update the last sync date
		updateLastSync();
		SyncHelper.clearCache();
	}

	/**
	 * Syncs the notifications, if the organization grants notifications rights.
	 */
	public final void syncNotifications(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Without notification rights the section is set to DONE and no request is made, so the
		// section still finishes with a done status. settings comes from the constructor or from
		// the last refreshSession.
		if (!settings.notificationsRights) {
			SyncHelper.setStatus(DraftSyncRecord.SyncSection.NOTIFICATIONS, SyncStatus.DONE);
			return;
		}
		final NotificationSync notificationSync = new NotificationSync(getContext());
		notificationSync.arguments = extras;
		notificationSync.syncWindows();
	}

	public final void syncDraft(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Named syncDraft but runs RequestDraftSync. onPerformSync resets every section except
		// REQUEST_DRAFT before calling it.
		final RequestDraftSync requestDraftSync = new RequestDraftSync(getContext());
		requestDraftSync.arguments = extras;
		requestDraftSync.runSync();
	}

	public final void cleanPdf(Bundle extras) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException, InvalidAccountException {
		// Runs the document-share push that syncAll also performs after documents. onPerformSync
		// calls it for case 22 without resetting statuses or storing the sync time.
		final PushDocumentShares pushDocumentShares = new PushDocumentShares(getContext());
		pushDocumentShares.arguments = extras;
		pushDocumentShares.performSync();
	}

	/**
	 * Syncs the tasks, if the organization grants tasks rights.
	 */
	public final void syncTasks(final Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Same rule as syncNotifications: without tasks rights the TASKS section is set to DONE
		// and no request is made.
		if (!settings.tasksRights) {
			SyncHelper.setStatus(DraftSyncRecord.SyncSection.TASKS, SyncStatus.DONE);
			return;
		}
		final TaskSync taskSync = new TaskSync(getContext());
		taskSync.arguments = extras;
		taskSync.syncWindows();
	}

	/**
	 * Syncs the case snippets, if the organization grants cases rights.
	 */
	public final void syncCaseSnippets(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Case snippets and full cases are gated by the same caseRights flag, so both are skipped
		// or both run.
		if (!settings.caseRights) {
			SyncHelper.setStatus(DraftSyncRecord.SyncSection.CASE_SNIPPET, SyncStatus.DONE);
			return;
		}
		final CaseSnippetSync caseSnippetSync = new CaseSnippetSync(getContext());
		caseSnippetSync.arguments = extras;
		caseSnippetSync.runSync();
	}

	/**
	 * Syncs the cases, if the organization grants cases rights.
	 */
	public final void syncCases(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Same check as syncCaseSnippets; here the CASES section is the one marked DONE.
		if (!settings.caseRights) {
			SyncHelper.setStatus(DraftSyncRecord.SyncSection.CASES, SyncStatus.DONE);
			return;
		}
		final CaseSync caseSync = new CaseSync(getContext());
		caseSync.arguments = extras;
		caseSync.runSync();
	}

	public final void syncDocuments(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Documents have no rights check, unlike tasks, cases and notifications.
		final DocumentSync documentSync = new DocumentSync(getContext());
		documentSync.arguments = extras;
		documentSync.runSync();
	}

	/**
	 * Uploads the draft of a single uuid, or all drafts.
	 */
	public final void uploadDrafts(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// sync_uuid_list is not consulted here, unlike in syncPdf.
		String uuid = extras.getString("sync_uuid");
		if (uuid != null) {
			new UploadDraftsTask(getContext(), uuid).run();
		} else {
			new UploadDraftsTask(getContext()).run();
		}
	}

	public final void syncSpecificDraft(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Reached from case 25, after every section except SPECIFIC_DRAFT has been reset.
		final DraftSync draftSync = new DraftSync(getContext());
		draftSync.arguments = extras;
		draftSync.syncDraft();
	}

	public final void refreshSession(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// The organization must be synced before the reload below, or settings would keep the
		// rights from before this run. syncAll depends on this to gate its later sections.
		final OrganizationSync organizationSync = new OrganizationSync(getContext());
		organizationSync.arguments = extras;
		organizationSync.syncOrganization();
		// Replacing the settings reference means later calls on this adapter, including
		// single-section syncs, use these rights.
		settings = new FormVersionLoader(getContext(), 1).getCurrent();
		// The session's organisation (read by the screens, e.g. the trial-only form delete button).
		Configuration2.instance.org = settings;
	}

	public final void syncFiles(Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// FileSyncTask is the only task here that also takes the extras bundle in its constructor.
		final FileSyncTask fileSyncTask = new FileSyncTask(getContext(), extras);
		fileSyncTask.arguments = extras;
		fileSyncTask.syncFiles();
	}

	public final void syncGroups(final Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Runs groups alone, whereas syncAll runs group members before groups in the same pass.
		final GroupSyncTask groupSync = new GroupSyncTask(getContext());
		groupSync.arguments = extras;
		groupSync.syncGroups();
	}

	public final void syncGroupMembers(final Bundle extras) throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
		// Reached from case 33. No rights check applies to groups or group members.
		final GroupMemberSyncTask groupMemberSync = new GroupMemberSyncTask(getContext());
		groupMemberSync.arguments = extras;
		groupMemberSync.syncGroupMembers();
	}

}
