/*
 * A setup screen that shows sync progress and then moves the user on. It is started with optional
 * draft_open, draft_request and case_open extras. onResume requests a setup sync, and sticky
 * DraftSyncRecord events then drive the progress bar. When the core sync is done, the screen
 * either syncs a specific draft, requests one by token, syncs cases, or finishes. A finished draft
 * or case section starts a cursor loader, and onLoadFinished fills draftData or errorCode before
 * calling finishSetup, which starts the next activity and calls finishAffinity. The
 * noDraftRequest, noDraftRequestPending and noCaseOpen flags mean "nothing outstanding", and each
 * is set true once its branch has run, so no branch fires twice.
 */
package com.ixtadex.inspect4all.launcher.activity

import app.accounts.AccountManagerHelper
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewbinding.ViewBindings
import animation.AnimationEndListener
import base.BaseActivity
import state.StateCodes
import com.ixtadex.inspect4all.OnboardingActivity
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar
import app.account.Configuration2 as Configuration
import app.database.QueryBuilders
import com.ixtadex.inspect4all.databinding.ActivitySetupBinding
import deeplink.DeepLinkArgs
import app.callbacks2.DismissDialogCallback
import app.helper.endpoints.AppDataManager
import app.helper.endpoints.DialogAction
import app.loader.LoaderFragment.LoaderType
import app.model.DraftEntity as Draft
import network.ConnectivityEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import query.CursorQuery
import session.SessionManager
import app.sync.SyncScheduler
import app.sync.state.DraftSyncRecord
import app.sync.state.SyncStatus
import setup.MathUtils
import app.db.views.ExpandedCaseView
import app.db.views.ExpandedDraftView
import java.util.Objects

class SetupActivity : BaseActivity(), ThemedDialog.ThemedDialogListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Becomes true once the core sync has been seen and is saved across recreation; while true,
	 * onResume no longer restarts the sync, connectivity events are ignored and progress updates
	 * stop.
	 */
	var setupDone = false
	var noCaseOpen = false
	var draftRequest: String? = null
	var draftOpen: String? = null
	var caseOpen: String? = null
	var currentDraftUuid: String? = null
	var draftData: Draft? = null
	/**
	 * Holds a string resource ID for the error to show; NO_ERROR means success, and finishSetup
	 * takes the error route for any other value.
	 */
	var errorCode = 0
	lateinit var binding: ActivitySetupBinding

	lateinit var setupProgressBar: ThemedProgressBar
	lateinit var setupCurrentProgressText: TextView

	var noDraftRequest = true
	var noDraftRequestPending = true
	/**
	 * Starts as true, so an offline first event on resume takes the disconnect branch and shrinks
	 * the bar.
	 */
	var lastConnectivityState = true

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val view = layoutInflater.inflate(R.layout.activity_setup, null, false)
		// Bind the layout, failing on the first missing view
		val missingView = { id: Int ->
			NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
		}
		// Each required child is looked up by ID, and a missing one throws with its resource name
		// before the binding is built.
		val currentProgressText = ViewBindings.findChildViewById<TextView>(view, R.id.setup_current_progress_text)
			?: throw missingView(R.id.setup_current_progress_text)
		// The header guide is only checked for presence and is not passed to the binding.
		ViewBindings.findChildViewById<Guideline>(view, R.id.setup_header_guide)
			?: throw missingView(R.id.setup_header_guide)
		val leftProgressGuide = ViewBindings.findChildViewById<Guideline>(view, R.id.setup_left_progress_guide)
			?: throw missingView(R.id.setup_left_progress_guide)
		val progressBar = ViewBindings.findChildViewById<ThemedProgressBar>(view, R.id.setup_progress_bar)
			?: throw missingView(R.id.setup_progress_bar)
		val progressText = ViewBindings.findChildViewById<TextView>(view, R.id.setup_progress_text)
			?: throw missingView(R.id.setup_progress_text)
		val rightProgressGuide = ViewBindings.findChildViewById<Guideline>(view, R.id.setup_right_progress_guide)
			?: throw missingView(R.id.setup_right_progress_guide)
		val layout = view as ConstraintLayout
		binding = ActivitySetupBinding(layout, currentProgressText, leftProgressGuide, progressBar, progressText,
			rightProgressGuide)
		setContentView(layout)
		setupProgressBar = binding.setupProgressBar
		setupCurrentProgressText = binding.setupCurrentProgressText

		// Load arguments
		intent.getStringExtra("deep_link")
		draftOpen = intent.getStringExtra("draft_open")
		draftRequest = intent.getStringExtra("draft_request")
		caseOpen = intent.getStringExtra("case_open")
		// Example: with only draft_request set, noCaseOpen and noDraftRequest are computed as true
		// and false, and noDraftRequestPending as false, so only the request-draft path can fire
		// later.
		noCaseOpen = caseOpen == null
		noDraftRequest = draftOpen == null && draftRequest == null
		noDraftRequestPending = draftRequest == null
		// Handle saved instance state
		val dialog = supportFragmentManager.findFragmentByTag("ThemedDialog") as ThemedDialog?
		dialog?.apply {
			positiveListener = this@SetupActivity
			negativeListener = DismissDialogCallback.DISMISS_SETUP
		}
		savedInstanceState?.run {
			lastConnectivityState = getBoolean("last_connectivity_state")
			setupDone = getBoolean("setup_done")
			// The binding must already be done here because finishSetup writes to
			// setupProgressBar.
			if (setupDone) finishSetup()
		}

		// Set color of the system bars
		window.apply {
			statusBarColor = ContextCompat.getColor(this@SetupActivity, R.color.launcher_color)
			navigationBarColor = ContextCompat.getColor(this@SetupActivity, R.color.launcher_color)
		}
	}

	/**
	 * Positive answer of the back-press dialog: logs the user out, opens onboarding, then closes
	 * the dialog.
	 */
	override fun onClick(dialog: ThemedDialog) {
		AppDataManager.logout(this, true)
		ContextCompat.startActivity(this, Intent(this, OnboardingActivity::class.java), null)
		dialog.dismiss()
	}

	/**
	 * Back does not leave the screen; it asks whether to log out and cancel the sync.
	 */
	override fun onBackPressed() = ThemedDialog().apply {
		arguments = Bundle().apply {
			putInt("title", R.string.generic_action_log_out)
			putInt("message", R.string.view_launch_sync_cancel)
			putInt("positive", R.string.generic_response_yes)
			putInt("negative", R.string.generic_response_no)
		}
		positiveListener = this@SetupActivity
		negativeListener = DismissDialogCallback.DISMISS_SETUP
	}.show(supportFragmentManager, "ThemedDialog")

	public override fun onPause() {
		super.onPause()
		// The slide-out animation only applies when the activity is really going away, not on a
		// plain pause.
		if (isFinishing) overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast)
	}

	public override fun onResume() {
		super.onResume()
		// Throws if no session instance exists.
		Objects.requireNonNull(SessionManager.getInstance())
		if (!setupDone) {
			// A fresh event with the current connectivity state brings the bar in line with it
			// before the sync is (re)requested.
			onConnectivityChanged(ConnectivityEvent(this))
			startSetupSync()
		}
	}

	public override fun onSaveInstanceState(outState: Bundle) {
		outState.apply {
			putBoolean("last_connectivity_state", lastConnectivityState)
			putBoolean("setup_done", setupDone)
		}
		super.onSaveInstanceState(outState)
	}

	/**
	 * Being sticky, the latest record is delivered on registration even if it was posted earlier;
	 * only the first matching branch runs for each update.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun onSyncThreadUpdate(thread: DraftSyncRecord) {
		when {
			thread.isCoreDone && !setupDone -> {
				// Core sync is finished: open the requested draft or case, or leave the setup
				setupDone = true
				when {
					draftOpen != null -> {
						// A known draft UUID skips the token request and syncs that draft
						// directly.
						startDraftSync(draftOpen!!)
					}
					draftRequest != null -> {
						// Start synchronization for the requested draft
						AccountManagerHelper(this)
						ContentResolver.requestSync(
							Configuration.instance.account, "com.ixtadex.inspect4all.provider", Bundle().apply {
								putString("request_draft_token", draftRequest)
								putInt("sync_type", 26)
								putBoolean("force", true)
								putBoolean("expedited", true)
							})
					}
					caseOpen != null -> {
						SyncScheduler(this).requestSyncLong()
					}
					else -> {
						finishSetup()
					}
				}
			}
			thread.isDone(DraftSyncRecord.SyncSection.REQUEST_DRAFT) && !noDraftRequestPending -> {
				noDraftRequestPending = true
				// Initialize section
				thread.setStatus(DraftSyncRecord.SyncSection.SPECIFIC_DRAFT, SyncStatus.TODO)
				noDraftRequest = false
				startDraftSync(sessionId = thread.sessionId)
			}
			// The loader queries by currentDraftUuid, which startDraftSync stored.
			thread.isDone(DraftSyncRecord.SyncSection.SPECIFIC_DRAFT) && !noDraftRequest -> {
				// Draft section is done, now load the draft
				noDraftRequest = true
				// Prepare the draft with the UUID
				val loaderArguments = Bundle().apply {
					putString("draft_open", currentDraftUuid)
				}
				// Launch the loader
				LoaderManager.getInstance(this).initLoader(
					12,
					loaderArguments,
					this
				)
			}
			// Once cases are synced, the requested case is checked locally; the loader result
			// decides between the case and the not-found error.
			thread.isDone(DraftSyncRecord.SyncSection.CASES) && !noCaseOpen -> {
				// Case section is done, now load the case
				noCaseOpen = true
				// Prepare the case with its identifier
				val loaderArguments = Bundle().apply {
					putString("case_open", caseOpen)
				}
				// Launch the loader
				LoaderManager.getInstance(this).initLoader(
					18,
					loaderArguments,
					this
				)
			}
			// Example: 16 statuses with 5 DONE give max 16 and progress 5; the label comes from
			// the first PROGRESS entry in the map's iteration order, and if none is running the
			// generic sync label is shown.
			!thread.isAllDone && !setupDone -> {
				setupProgressBar.max = thread.statuses.size
				setupProgressBar.progress = thread.statuses.filterValues {
					it == SyncStatus.DONE
				}.size
				val section = thread.statuses.filterValues {
					it == SyncStatus.PROGRESS
				}.firstNotNullOfOrNull { it.key }
				// Label of the running section, by its position in SyncSection
				setupCurrentProgressText.text = when (section?.ordinal) {
					0 -> getString(R.string.view_setup_progress_synctype_user)
					1 -> getString(R.string.view_setup_progress_synctype_organization)
					2 -> getString(R.string.view_setup_progress_synctype_assets)
					3 -> getString(R.string.view_setup_progress_synctype_forms)
					4, 8 -> getString(R.string.view_setup_progress_synctype_drafts)
					5, 16 -> getString(R.string.view_setup_progress_synctype_documents)
					6 -> getString(R.string.view_setup_progress_synctype_tasks)
					7 -> getString(R.string.view_setup_progress_synctype_notifications)
					9, 10 -> getString(R.string.view_setup_progress_synctype_draft)
					11 -> getString(R.string.view_setup_progress_synctype_cases)
					12 -> getString(R.string.view_setup_progress_synctype_case_snippets)
					13 -> getString(R.string.view_setup_progress_synctype_groups)
					14 -> getString(R.string.view_setup_progress_synctype_group_members)
					15 -> getString(R.string.view_setup_progress_synctype_files)
					else -> getString(R.string.view_main_navigation_sync_title_progress)
				}
			}
		}
	}

	/**
	 * Stores the UUID for the SPECIFIC_DRAFT branch of onSyncThreadUpdate; a null ID ends the
	 * setup at once with the draft-not-found error.
	 */
	fun startDraftSync(sessionId: String?) {
		currentDraftUuid = sessionId
		if (currentDraftUuid == null) {
			errorCode = R.string.error_draft_notfound
			finishSetup()
			return
		}
		// Start complete synchronization
		AccountManagerHelper(this)
		ContentResolver.requestSync(
			Configuration.instance.account, "com.ixtadex.inspect4all.provider", Bundle().apply {
				putString("sync_draft_uuid", sessionId)
				putInt("sync_type", StateCodes.syncType(26))
				putBoolean("force", true)
				putBoolean("expedited", true)
			})
	}

	/**
	 * The activity's own extras travel with the request, so the sync sees the same draft and case
	 * arguments, with the sync keys added on top.
	 */
	fun startSetupSync() {
		// Start synchronization
		AccountManagerHelper(this)
		ContentResolver.requestSync(
			// Use intent arguments, if provided
			Configuration.instance.account, "com.ixtadex.inspect4all.provider",
			(intent.extras ?: Bundle()).apply {
				putInt("sync_type", StateCodes.syncType(3))
				putBoolean("force", true)
				putBoolean("expedited", true)
			})
	}

	/**
	 * Losing the connection shrinks the bar and, for a signed-in user still waiting on a draft,
	 * ends the setup with a no-connection error; regaining it regrows the bar unless it is already
	 * visible and scaled, then re-requests the sync.
	 */
	override fun onConnectivityChanged(event: ConnectivityEvent) {
		super.onConnectivityChanged(event)
		if (setupDone) return
		when {
			lastConnectivityState && !event.isConnected -> {
				// Shrink the progress bar away
				val progressBar = setupProgressBar
				val duration = progressBar.resources.getInteger(android.R.integer.config_mediumAnimTime)
				progressBar.animate().scaleX(0f).setDuration(duration.toLong())
					.setListener(AnimationEndListener { progressBar.visibility = View.INVISIBLE })
				if (AppDataManager.hasUserSession(this) && (!noDraftRequest || !noDraftRequestPending)) {
					errorCode = R.string.error_no_connection
					finishSetup()
				}
			}
			!lastConnectivityState && event.isConnected -> {
				if (!(setupProgressBar.visibility == View.VISIBLE && setupProgressBar.scaleX > 0f)) {
					// Grow the progress bar back
					val progressBar = setupProgressBar
					val duration = progressBar.resources.getInteger(android.R.integer.config_mediumAnimTime)
					progressBar.visibility = View.VISIBLE
					progressBar.animate().scaleX(1f).setDuration(duration.toLong())
						.setListener(AnimationEndListener { })
				}
				startSetupSync()
			}
		}
		// Records the connection state seen by every call that gets past the setupDone check.
		lastConnectivityState = event.isConnected
	}

	/**
	 * Fills the bar first, then routes. With an error, a case request goes to the main intent with
	 * the error in DeepLinkArgs, and anything else goes to the error activity. Without one, loaded
	 * draft data opens the draft editor, a case opens the main intent with its DeepLinkArgs, and
	 * otherwise the plain main intent opens.
	 */
	fun finishSetup() {
		setupProgressBar.progress = setupProgressBar.max
		if (errorCode != NO_ERROR) {
			// Report the error to the main activity
			val errorIntent = if (caseOpen != null) {
				createMainIntent().putExtra("DEEP_LINK_ARGS", DeepLinkArgs(caseOpen, errorCode))
			}
			else {
				Intent(this, MathUtils.errorActivityClass()).putExtra("error", errorCode)
			}
			startActivity(errorIntent)
		}
		else {
			if (draftData != null) {
				// Start activity for draft data, if provided
				var draftActivityClass: Class<*>? = null
				try {
					draftActivityClass = Class.forName("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity")
				} catch (e: ClassNotFoundException) {
					// The intent is built without a target class
				}
				val draftIntent = Intent(this, draftActivityClass)
					.putExtra("draft", draftData)
				startActivity(draftIntent)
			}
			else if (caseOpen != null) {
				startActivity(createMainIntent().putExtra("DEEP_LINK_ARGS",
					DeepLinkArgs(caseOpen)))
			}
			else {
				startActivity(createMainIntent())
			}
		}
		// Closes this activity together with those below it in the task, so back cannot return to
		// setup.
		finishAffinity()
	}

	/**
	 * Builds its intent on the same class that the error route uses.
	 */
	fun createMainIntent(): Intent = Intent(this, MathUtils.errorActivityClass())

	/**
	 * Both queries match unique_identifier against the ID passed in the loader arguments;
	 * onLoadFinished reads the loader ID back through LoaderType.fromOrdinal, so its draft and
	 * case branches depend on how 12 and 18 map there.
	 */
	override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor> = when (loaderId) {
		12 -> args?.getString("draft_open").let {
			CursorQuery(QueryBuilders.newBaseQuery()
				.from(ExpandedDraftView.CONTENT_URI), "unique_identifier"
			).equalTo(it)
				.build()
				.createLoader(this)
		}
		18 -> args?.getString("case_open").let {
			CursorQuery(QueryBuilders.newBaseQuery()
				.from(ExpandedCaseView.CONTENT_URI), "unique_identifier"
			).equalTo(it)
				.build()
				.createLoader(this)
		}
		else -> Loader<Cursor>(this).also {
			errorCode = R.string.error_draft_notfound
		}
	}

	/**
	 * A null or empty cursor sets the not-found error for its type; a draft result is read from
	 * its first row into draftData.
	 */
	override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
		val id = LoaderType.fromOrdinal(loader.id)
		// Check result
		if ((data == null || data.count == 0) && LoaderType.LOAD_SINGLE_DRAFT == id) {
			// Error
			errorCode = R.string.error_draft_notfound
		} else
		if ((data == null || data.count == 0) && LoaderType.LOAD_SINGLE_CASE == id) {
			// Error
			errorCode = R.string.error_case_notfound
		} else when (id) {
			LoaderType.LOAD_SINGLE_DRAFT -> {
				data?.moveToFirst()
				draftData = Draft(data)
				errorCode = NO_ERROR
			}
			LoaderType.LOAD_SINGLE_CASE -> {
				errorCode = NO_ERROR
			}
			else -> errorCode = R.string.error_draft_notfound
		}

		// Destroy loader
		LoaderManager.getInstance(this).destroyLoader(id.ordinal)
		// Finish setup by sending the user to the corresponding activity
		finishSetup()
	}

	companion object {
		/**
		 * Matches errorCode's initial value, so finishSetup takes the success path unless some
		 * step recorded an error.
		 */
		const val NO_ERROR = 0
	}

	/**
	 * No cursor is kept after onLoadFinished, so nothing needs releasing here.
	 */
	override fun onLoaderReset(loader: Loader<Cursor>) {
	}
}
