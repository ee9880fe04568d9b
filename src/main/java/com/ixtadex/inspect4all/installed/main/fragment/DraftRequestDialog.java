package com.ixtadex.inspect4all.installed.main.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.accounts.AccountManagerHelper;
import app.database.QueryBuilders;
import app.account.ColorScheme;
import app.account.Configuration2;
import app.loader.LoaderFragment;
import app.model.DraftEntity;
import query.CursorQuery;
import query.DraftQuery;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncStatus;
import app.sync.state.SyncHelper;
import app.helper.endpoints.ViewTintHelper;
import app.db.views.ExpandedDraftView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;


import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Dialog that turns a draft request token (typed, scanned or passed in the arguments) into an open
 * draft. It syncs the request, then syncs the returned draft, then loads it from the database and
 * starts the editor.
 */
public class DraftRequestDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Loader id for the single-draft query. d() only opens a draft when
	 * LoaderType.fromOrdinal(loader.a) yields LOAD_SINGLE_DRAFT.
	 */
	private static final int LOAD_SINGLE_DRAFT = 12;

	@BindView(R.id.draftrequest_draft_loading) public ProgressBar loader;
	@BindView(R.id.draftrequest_dialog_message) public TextView message;
	@BindView(R.id.draftrequest_dialog_footer_positive) public Button open;
	@BindView(R.id.draftrequest_dialog_footer_negative) public Button cancel;

	@BindView(R.id.draftrequest_dialog_header) public RelativeLayout header;
	@BindView(R.id.draftrequest_dialog_footer) public RelativeLayout footer;

	@BindView(R.id.draftrequest_manual_input) public EditText manualInput;

	public boolean nfcScanMode;
	/**
	 * True only while a sync result is awaited. open() sets it and showMessage() clears it, and
	 * sync records that arrive while it is false are ignored.
	 */
	public boolean syncPending;
	/**
	 * Starts true so the load step in onSyncThreadUpdate cannot run until the request step has set
	 * it false.
	 */
	public boolean draftIdle = true;
	/**
	 * Nothing in this class resets this flag, so the request step runs at most once per dialog
	 * instance.
	 */
	public boolean draftRequested = false;

	public int requestType;
	public String requestToken;

	/**
	 * Filled from the sync record's sessionId and used for both the draft sync and the database
	 * lookup.
	 */
	public String draftUuid;

	/* LIFECYCLE */

	@Override
	public final View onCreateView( LayoutInflater inflater,
							  ViewGroup container,
							  Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.draft_request_dialog, container, false );
		ButterKnife.bind( this, view );
		return view;
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		// The isRegistered check keeps register from running twice for the same dialog. onStop
		// mirrors this with the opposite check before super.onStop().
		if ( !EventBus.getDefault().isRegistered( this ) ) { EventBus.getDefault().register( this ); }
	}

	@Override
	public final void onStop()
	{
		if ( EventBus.getDefault().isRegistered( this ) ) { EventBus.getDefault().unregister( this ); }

		super.onStop();
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState ) {
		Window window = getDialog().getWindow();

		if ( window != null ){
			// transparent window background
			window.setBackgroundDrawable( null );
			window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}

		// tint components
		ColorScheme colors = Configuration2.instance.colors;
		ViewTintHelper.tintBackground( header, colors.secondaryColor );
		ViewTintHelper.tintBackground( footer, colors.borderLightColor );
		ViewTintHelper.tintBackground( open, colors.secondaryColor );
		ViewTintHelper.tintBackground( cancel, colors.borderColor );

		// Without arguments there is no request type or token, so the dialog stops at an error
		// message.
		Bundle args = getArguments();

		if ( args == null ) {
			// SOMETHING WENT WRONG
			showMessage( R.string.error );
			return;
		}

		// retrieve request data and decide what to do
		this.requestType = new int[]{ 1, 2, 3, 4 }[args.getInt("request_type")];
		// The token may still be null here; open() shows an error if it is null when the request
		// is sent.
		this.requestToken = args.getString("form_request_token");

		switch ( this.requestType - 1 ) {
			case 0:
				// MANUAL INPUT
				message.setText( R.string.draftrequest_manual_message );
				manualInput.setVisibility( View.VISIBLE );
				cancel.setText( R.string.generic_response_cancel );
				break;
			case 1:
				message.setText( R.string.draftrequest_nfc_detected_message );
				break;
			case 2:
				// NFC SCAN MODE
				this.nfcScanMode = true;
				message.setText( R.string.draftrequest_nfc_scan_message );
				open.setVisibility( View.GONE );
				cancel.setText( R.string.generic_response_cancel );
				break;
			// Any other request type starts the request at once, without waiting for a button
			// press.
			default:
				open();
				break;
		}
	}

	/* LOAD AND SYNC HANDLERS */

	@Override
	public final Loader<Cursor> onCreateLoader( int id, Bundle args )
	{
		// Only LOAD_SINGLE_DRAFT is served. Any other id shows an error and returns no loader.
		switch ( id ) {
			case LOAD_SINGLE_DRAFT:
				// load a single draft
				String openDraft = args.getString( "draft_open" );

				DraftQuery query = QueryBuilders.newBaseQuery()
						.from( ExpandedDraftView.CONTENT_URI );

				// Matches ExpandedDraftView rows whose unique_identifier equals the "draft_open"
				// argument set in onSyncThreadUpdate.
				return new CursorQuery( query, "unique_identifier" )
						.equalTo( openDraft )
						.build()
						.createLoader( getContext() );

			default:
				// NOT HANDLED; SHOW ERROR
				showMessage( R.string.error_draft_notfound );
				return null;
		}
	}

	@Override
	public final void onLoadFinished( Loader<Cursor> loader, Cursor data ) {
		Cursor c = (Cursor) data;
		LoaderFragment.LoaderType loadType = LoaderFragment.LoaderType.fromOrdinal( loader.getId() );

		// A null cursor and an empty cursor are both reported as draft not found.
		if ( c == null || c.getCount() == 0 ) {
			// NO RESULT
			showMessage( R.string.error_draft_notfound );
		} else {
			if ( loadType == LoaderFragment.LoaderType.LOAD_SINGLE_DRAFT ) {
				// found the specific draft now open it in the editor
				c.moveToFirst();
				// If several rows match, only the first one is used.
				DraftEntity draft = new DraftEntity(c);

				startActivity( DraftEditorActivity.createDraftIntent( getContext(), draft ), null);
				dismiss(); // close the dialog

			} else {
				// NOT HANDLED; SHOW ERROR
				showMessage( R.string.error_draft_notfound );
			}
		}

		// Runs after every outcome, found or not, and is skipped when getActivity() is null.
		if (getActivity() != null) {
			LoaderManager.getInstance(getActivity()).destroyLoader( loadType.ordinal() );
		}
	}

	@Override
	public final void onLoaderReset( Loader<Cursor> loader ) {}

	@Subscribe( sticky = true, threadMode = ThreadMode.MAIN )
	public void onSyncThreadUpdate( DraftSyncRecord draftRecord ) {
		// Branch order matters. The load step is tested first, but it can only pass after the
		// request step has set draftIdle to false.
		if ( ! this.syncPending ) {
			// DO NOTHING IF WE ARE CURRENTLY NOT EXPECTING ANY SYNC RESULTS
		} else if ( draftRecord.isDone( DraftSyncRecord.SyncSection.SPECIFIC_DRAFT ) && ! this.draftIdle ) {
			// Both flags are cleared first so that a repeated record cannot start the load a
			// second time.
			this.draftIdle = true;
			this.syncPending = false;

			// WE HAVE DOWNLOADED THE SPECIFIC DRAFT SO NOW WE TRY TO LOAD IT FROM THE DATABASE
			if (getActivity() == null) {
				// NO ACTIVITY
				showMessage( R.string.error );
				return;
			}
			Bundle args = new Bundle();
			args.putString("draft_open", this.draftUuid);

			LoaderManager.getInstance(getActivity()).initLoader( LOAD_SINGLE_DRAFT, args, this );
		} else if ( draftRecord.isDone( DraftSyncRecord.SyncSection.REQUEST_DRAFT ) && ! this.draftRequested ) {
			// Marks the request step as handled and arms the load step before the draft sync
			// starts.
			this.draftRequested = true;
			this.draftIdle = false;
			draftRecord.setStatus( DraftSyncRecord.SyncSection.SPECIFIC_DRAFT, SyncStatus.TODO );

			this.draftUuid = draftRecord.sessionId;

			// A null sessionId means the request returned no draft.
			if ( this.draftUuid == null ) {
				// NO DRAFT RETURNED
				showMessage( R.string.error_draft_notfound );
			} else if ( getContext() == null ) {
				// NO CONTEXT
				showMessage( R.string.error );
			} else {
				// SYNC THE DRAFT TO THE DATABASE
				Context context = getContext();
				new AccountManagerHelper( context );
				Bundle args = new Bundle();
				args.putString( "sync_draft_uuid", this.draftUuid );
				// These are the same extras as the request sync in open(), except for the draft
				// uuid key and a sync_type of 25 instead of 26.
				args.putInt( "sync_type", 25 );
				args.putBoolean( "force", true );
				args.putBoolean( "expedited", true );
				ContentResolver.requestSync( Configuration2.instance.account, "com.ixtadex.inspect4all.provider", args );
			}
		}
	}

	/* BUTTONS */

	@OnClick(R.id.draftrequest_dialog_footer_positive)
	public void open()
	{
		// A manual request takes its token from the text field. Other types use the token read
		// from the arguments.
		if ( this.requestType == 1 ) {
			// MANUAL REQUEST; NEED TO READ THE INPUT FROM THE USER
			String token = manualInput.getText().toString();
			// Only an exactly empty string is rejected; whitespace-only input is sent as the
			// token.
			if ( token.equals( "" ) ) {
				// ON EMPTY INPUT RETURN ERROR
				manualInput.setError( getString(R.string.error_input_required) );
				return;
			} else {
				// USE INPUT AS REQUEST TOKEN
				this.requestToken = token;

				if ( getContext() != null && getView() != null ) {
					// CLOSE THE KEYBOARD
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService( Context.INPUT_METHOD_SERVICE );
					if ( imm != null ) {
						imm.hideSoftInputFromWindow( getView().getWindowToken(), 0 );
					}
				}
			}
		}

		// This also catches non-manual requests that were opened without a form_request_token.
		if ( this.requestToken == null ) {
			// MISSING TOKEN; SHOW ERROR
			showMessage( R.string.error );
			return;
		}

		// SHOW LOADER
		loader.setVisibility( View.VISIBLE );
		message.setText( R.string.draftrequest_nfc_loading );
		open.setVisibility( View.GONE );
		cancel.setText( R.string.generic_response_cancel );
		manualInput.setVisibility( View.GONE );

		// TELL THE SYNC PROCESS THAT WE ARE EXPECTING A RESULT
		this.syncPending = true;

		// FIRST MAKE SURE WE HAVE A CONNECTION BEFORE PUSHING THE REQUEST
		Context ctx = getContext();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
		// GET THE NETWORK INFO
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		// IF INTERNET IS AVAILABLE BUT THE WIFI ONLY SETTING IS ON AND WE ARE NOT ON WIFI
		if ( isConnected
				&& PreferenceManager.getDefaultSharedPreferences( ctx ).getBoolean( "preference_wifi_only", false )
				&& cm.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI ) {
			// With the wifi-only preference on, any non-wifi network counts as no connection. The
			// preference is off by default.
			isConnected = false;
		}

		// Each failure below goes through showMessage, which clears the syncPending flag set
		// above.
		if ( !isConnected ) {
			// NO CONNECTION SHOW ERROR
			showMessage( R.string.error_no_connection );
		} else if ( getContext() == null ) {
			// NO CONTEXT
			showMessage( R.string.error );
		} else {
			// WE HAVE A CONNECTION; PULL THE REQUESTED DRAFT
			// Reset the request section so that the sticky record of an earlier request is not
			// taken for this one's result.
			SyncHelper.setStatus( DraftSyncRecord.SyncSection.REQUEST_DRAFT, SyncStatus.TODO );
			Context context = getContext();
			new AccountManagerHelper( context );
			Bundle args = new Bundle();
			args.putString( "request_draft_token", this.requestToken );
			args.putInt( "sync_type", 26 );
			args.putBoolean( "force", true );
			args.putBoolean( "expedited", true );
			ContentResolver.requestSync( Configuration2.instance.account, "com.ixtadex.inspect4all.provider", args );
		}
	}

	@OnClick({R.id.draftrequest_dialog_footer_negative, R.id.draftrequest_dialog_close})
	public void cancel()
	{
		// This is the same dismiss() call that d() makes after starting the editor.
		dismiss();
	}

	/* UI HELPERS */

	public final void showMessage( int m )
	{
		// STOP EXPECTING SYNC RESULTS
		this.syncPending = false;
		// HIDE LOADER
		loader.setVisibility( View.GONE );
		// SET PASSED MESSAGE
		message.setText( m );
		// HIDE OPEN BUTTON
		open.setVisibility( View.GONE );
		// CHANGE CANCEL BUTTON
		cancel.setText( R.string.generic_action_close );
	}
}
