/*
 * Main screen host that switches between the forms, drafts, documents, tasks, notifications and
 * cases lists, with a navigation drawer beside them. onCreate looks up each list fragment by tag
 * in the fragment manager, or builds a new one if none is found, and sets this activity as its
 * listener. On a fresh start it shows the forms list and installs the drawer. Results from other
 * screens arrive as launch-intent extras such as a deleted draft, a created document, an error
 * code, a shared draft or deep-link arguments. Most are removed from the intent once handled, so
 * that recreating the activity does not replay them. Barcode scan results become draft requests,
 * and showDraftRequest keeps a single dialog for these, which connectivity changes can also send
 * messages to.
 */
package com.ixtadex.inspect4all.installed.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.account.Configuration2;
import actions.DialogCallback;
import app.auth.AppContext;
import app.database.FormVersionLoader;
import deeplink.DeepLinkArgs;
import dialogs.DialogDismissAction;
import app.dispatch.DispatchingCallback;
import app.dispatch.ForwardingListener;
import app.document.DocumentListFragment;
import app.list.DraftListFragment;
import app.drawer.DrawerActivity;
import app.forms.FormsFragment;
import app.helper.endpoints.DialogAction;
import app.helper.endpoints.RatingPrompt;
import java.util.Objects;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.menu.MainDrawerFragment;
import network.ConnectivityEvent;
import nfc.NdefUtil;
import app.notification.NotificationFragment;
import state.StateCodes;
import app.storage.FileStorage;
import app.storage.JsonFileStorage;
import app.accounts.AccountManagerHelper;
import app.task2.TaskListFragment;
import ui.FragmentHelper;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.nfc.NFCWriteActivity;
import com.ixtadex.inspect4all.preference.PreferenceActivity;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Main screen activity.
 * <p>
 * Hosts the list fragments (forms, drafts, documents, tasks, notifications and cases) and the navigation drawer.
 */
public class MainActivity extends DrawerActivity implements MainDrawerFragment.MainDrawerHost {

    /**
     * Rating prompt state. Its prefs hold the count of finalized drafts, which onCreate increments
     * when a created document arrives.
     */
    public RatingPrompt ratingPreferences;

    /**
     * Fragment references kept so the activity can switch between screens. onCreate fills each
     * one, reusing the instance the fragment manager restored under its tag when there is one.
     */
    public MainDrawerFragment navigationFragment;
    public FormsFragment formsFragment;
    public NotificationFragment notificationsFragment;
    public DraftListFragment draftsFragment;
    public DocumentListFragment documentsFragment;
    public TaskListFragment tasksFragment;
    public CaseTabsFragment caseTabsFragment;
    /**
     * The draft request dialog shown most recently. showDraftRequest and onConnectivityChanged
     * only act on it while it is still added.
     */
    public DraftRequestDialog draftRequestDialog;

    /**
     * Read by onCreateOptionsMenu. Change it through setOptionsMenuVisible so that the menu is
     * rebuilt.
     */
    public boolean optionsMenuVisible = true;

    public MainActivity() {
        // Uses the application context because the activity has no base context of its own until
        // the framework attaches it, which happens after construction.
        this.ratingPreferences = RatingPrompt.getInstance(AppContext.instance.getApplicationContext());
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null when the result does not belong to a ZXing scan, so
        // other activity results pass through here unchanged.
        final IntentResult binding = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (binding != null) {
            final String token = binding.getContents();
            // Contents are null when the scan was cancelled. Only a real token opens a draft
            // request, passed as request type 4, which showDraftRequest stores as 3.
            if (token != null) {
                this.showDraftRequest(token, 4);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

        //we request/get the fragments here so we can keep a reference to them
        this.formsFragment = (FormsFragment) this.getSupportFragmentManager().findFragmentByTag("forms");
        // After a configuration change the fragment manager has already restored the fragment
        // under this tag. Reusing it keeps the field pointing at the live instance rather than at
        // a new fragment that was never added.
        if (this.formsFragment == null) {
            this.formsFragment = new FormsFragment();
        }
        // The listener is assigned on every creation because a fragment restored by the framework
        // is rebuilt without it.
        this.formsFragment.listener = this;

        this.draftsFragment = (DraftListFragment) this.getSupportFragmentManager().findFragmentByTag("drafts");
        if (this.draftsFragment == null) {
            this.draftsFragment = new DraftListFragment();
        }
        this.draftsFragment.listener = this;

        this.documentsFragment = (DocumentListFragment) this.getSupportFragmentManager().findFragmentByTag("documents");
        if (this.documentsFragment == null) {
            this.documentsFragment = new DocumentListFragment();
        }
        this.documentsFragment.listener = this;

        this.tasksFragment = (TaskListFragment) this.getSupportFragmentManager().findFragmentByTag("tasks");
        if (this.tasksFragment == null) {
            this.tasksFragment = new TaskListFragment();
        }
        this.tasksFragment.listener = this;

        this.notificationsFragment = (NotificationFragment) this.getSupportFragmentManager().findFragmentByTag("notifications");
        if (this.notificationsFragment == null) {
            this.notificationsFragment = new NotificationFragment();
        }
        this.notificationsFragment.listener = this;

        this.navigationFragment = (MainDrawerFragment) this.getSupportFragmentManager().findFragmentByTag("navigation");
        if (this.navigationFragment == null) {
            this.navigationFragment = new MainDrawerFragment();
        }
        this.navigationFragment.listener = this;

        this.caseTabsFragment = (CaseTabsFragment) this.getSupportFragmentManager().findFragmentByTag("cases");
        if (this.caseTabsFragment == null) {
            this.caseTabsFragment = new CaseTabsFragment();
        }

        // Same lookup-or-create pattern as above, applied to the cases tab host.
        this.caseTabsFragment.listener = this;

        //on first creation we show the forms (without adding to the stack) and the navigation drawer
        if (savedInstanceState == null) {
            // Only a fresh start picks the initial screen. After recreation the restored fragment
            // state already decides what is shown.
            this.closeDrawer();
            this.showFragment(this.formsFragment, "forms", false, false);
            this.setOptionsMenuVisible(true);

            // The drawer fragment is installed only on first creation. On recreation the fragment
            // manager restores it into the drawer container.
            FragmentHelper.replaceFragment(this.getSupportFragmentManager(), R.id.themed_drawer, this.navigationFragment, "navigation");
        }

        final Bundle extras = this.getIntent().getExtras();
        // Without extras there is no one-shot result to handle, so the method ends here.
        if (extras == null) {
            return;
        }

        //---------------------------------------------------------------------------------------
        //after deleting a draft, we show a success message
        final DraftEntity deletedDraft = extras.getParcelable("deleted_draft");
        if (deletedDraft != null) {
            // Removed from both the local bundle and the intent. getExtras returns a copy, so only
            // removing the key from the intent stops the message from showing again after
            // recreation.
            extras.remove("deleted_draft");
            this.getIntent().removeExtra("deleted_draft");

            //show success message
            Snackbar.make(this.findViewById(R.id.themed_container), R.string.view_draft_delete_success, Snackbar.LENGTH_LONG).show();
        }

        //---------------------------------------------------------------------------------------
        //after creating a document, we show the documents
        final DocumentEntity createdDocument = extras.getParcelable("created_document");
        if (createdDocument != null) {
            extras.remove("created_document");
            this.getIntent().removeExtra("created_document");

            //increase number of finalized drafts for rating
            final int finalizedDrafts = this.ratingPreferences.prefs.getInt("ratingNumberOfDraftsFinalized", 0);
            // A missing key counts as 0, so the first finalized document stores 1, and a stored 2
            // becomes 3.
            this.ratingPreferences.prefs.edit().putInt("ratingNumberOfDraftsFinalized", finalizedDrafts + 1).apply();

            //show success message
            Snackbar.make(this.findViewById(R.id.themed_container), R.string.view_draft_finalize_success, Snackbar.LENGTH_LONG).show();

            //show the documents
            this.closeDrawer();
            // After finalizing, the documents list replaces the forms list, so the new document is
            // visible immediately.
            this.showFragment(this.documentsFragment, "documents", false, false);
            this.setOptionsMenuVisible(true);

            //show app shared dialog
            final FormVersionLoader versions = new FormVersionLoader(this, 1);

            // The shared-app dialog appears only when the current form version reported by
            // FormVersionLoader is marked as shared.
            if (versions.getCurrent().isShared()) {
                final ThemedDialog dialog = new ThemedDialog();
                final Bundle args = new Bundle();
                args.putInt("title", R.string.view_main_shared_title);

                //the message text will depend on the promotion details
                final String app_name = this.getString(R.string.appName);
                final String thank_msg = this.getString(R.string.view_main_shared_thanks, app_name);

                //get the registration promotion details
                EndpointDetailsModel endpointDetails = null;
                // Promotion details come from a JSON file named endpoint in local storage. If the
                // file does not exist, endpointDetails stays null and the plain thank-you message
                // is used.
                final FileStorage localStorage = new JsonFileStorage(this);
                if (localStorage.exists("endpoint")) {
                    final String json = localStorage.readTextByName("endpoint");
                    endpointDetails = new Gson().fromJson(json, EndpointDetailsModel.class);
                }

                // With promotion enabled, the thank-you text gets a second paragraph and the
                // dialog offers register and cancel buttons. Otherwise it shows only the thanks
                // and an OK button.
                if (Objects.nonNull(endpointDetails) && endpointDetails.isRegistrationPromotionEnabled()) {
                    args.putString("message_text", new StringBuilder(thank_msg).append("\n\n")
                            .append(this.getString(R.string.view_main_shared_promote, app_name)).toString());
                    final DialogDismissAction cancel = DialogDismissAction.CLOSE_NO_ACTION;
                    args.putInt("negative", R.string.generic_response_cancel);
                    dialog.negativeListener = cancel;
                    final DialogCallback register = new DialogCallback(this, 4);
                    dialog.dismissOnPositive = true;
                    args.putInt("positive", R.string.generic_action_register);
                    dialog.positiveListener = register;
                } else {
                    args.putString("message_text", thank_msg);
                    final DialogAction action = DialogAction.CLOSE_NOTICE;
                    args.putInt("positive", R.string.generic_response_ok);
                    dialog.positiveListener = action;
                }

                //show the dialog
                final FragmentManager fragmentManager = this.getSupportFragmentManager();
                dialog.setArguments(args);
                dialog.show(fragmentManager, "ThemedDialog");
            }
        }

        //---------------------------------------------------------------------------------------
        //show error dialogs
        final int error_code = extras.getInt("error");
        // getInt returns 0 for a missing key, so 0 means no error. Any other value is passed on as
        // the error dialog's message argument.
        if (error_code != 0) {
            extras.remove("error");
            this.getIntent().removeExtra("error");
            this.showErrorDialog(error_code);
        }

        //---------------------------------------------------------------------------------------
        //after sharing a draft, we show a success message
        final DraftEntity sharedDraft = extras.getParcelable("shared");
        // Like the other one-shot extras, the shared draft is removed from the intent before the
        // toast, so recreation does not repeat it.
        if (sharedDraft != null) {
            extras.remove("shared");
            this.getIntent().removeExtra("shared");

            //show success message
            Toast.makeText(this, R.string.view_draft_shared_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        //---------------------------------------------------------------------------------------
        //show dialogs for deep links
        final Bundle extras = this.getIntent().getExtras();
        // Deep-link arguments are checked on every start rather than once in onCreate. The extra
        // is removed from the intent only in the error branch below.
        if (extras != null && extras.getParcelable("DEEP_LINK_ARGS") != null) {
            final DeepLinkArgs args = extras.getParcelable("DEEP_LINK_ARGS");

            if (args != null) {
                final int errorMessage = args.errorMessage;
                //if there is an error then we show an error dialog
                if (errorMessage != 0) {
                    // Removing the extra before showing the dialog keeps the same error from
                    // appearing again on the next onStart.
                    this.getIntent().removeExtra("DEEP_LINK_ARGS");
                    this.showErrorDialog(errorMessage);
                } else if (StateCodes.ordinal(args.action) == 0) {
                    //load the cases
                    this.closeDrawer();
                    // The cases screen hides the toolbar menu. The other screens chosen in
                    // onCreate show it.
                    this.showFragment(this.caseTabsFragment, "cases", false, true);
                    this.setOptionsMenuVisible(false);
                }
            }
        } else if (extras != null) {
            extras.getBoolean("first_time");
        }

        //---------------------------------------------------------------------------------------
        //request an expedited sync
        final AccountManagerHelper am2 = new AccountManagerHelper(this);

        // A sync request is made on every start. sync_type travels to the sync adapter in this
        // bundle, and the manual and expedited flags ask the sync manager to run it at once
        // instead of waiting for its normal schedule and settings.
        final Bundle bundle = new Bundle();
        bundle.putInt("sync_type", 1);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(Configuration2.instance.account, "com.ixtadex.inspect4all.provider", bundle);
    }


    @Override
    public final void onBackPressed() {

        // The fragment back stack is popped first. With an empty stack, the first back press opens
        // the drawer, and a back press while the drawer is open finishes the activity.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (this.isDrawerOpen()) {
                finish();
            } else {
                openDrawer();
            }
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        //clear the existing menu
        menu.clear();

        // When the flag is false the menu is left empty. setOptionsMenuVisible triggers this
        // rebuild, and clearing first stops repeated rebuilds from stacking duplicate items.
        if (this.optionsMenuVisible) {
            //inflate the menu
            this.getMenuInflater().inflate(R.menu.main_drawer_toolbar_menu, menu);
        }

        //call the super class
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.app_bar_preferences) {
            final Intent intent = new Intent(this, PreferenceActivity.class);
            this.startActivity(intent);
            return true;
        }

        if (item.getItemId() == R.id.app_bar_scan) {
            //scan options dialog
            final ForwardingListener callback = new ForwardingListener(this, 10);
            final OptionsDialog options = new OptionsDialog();
            final Bundle args = new Bundle();
            args.putInt("item_array_res", R.array.scan_options);
            options.setArguments(args);
            options.callback = callback;
            options.show(getSupportFragmentManager(), "OptionsDialog");

            return true;
        }

        // Opens the tag-writing screen. Control then reaches the shared return false below.
        if (item.getItemId() == R.id.app_bar_write_nfc) {
            final Intent intent = new Intent(this, NFCWriteActivity.class);
            this.startActivity(intent);
        }
        return false;
    }


    //read the discovered NFC tag
    @Override
    public final void onNfcTag(final Tag tag) {
        // NdefUtil reads the tag and hands its result to a dispatcher with code 4. That dispatcher
        // wraps a second one, bound to this activity with code 12.
        final DispatchingCallback draftCallback = new DispatchingCallback(this, 12);
        NdefUtil.readNdef(tag, new DispatchingCallback(draftCallback, 4));
    }


    /**
     * Builds a one-button dialog with the generic error title. The given value is stored under the
     * message key, and OK simply closes the dialog.
     */
    public final void showErrorDialog(final int error) {
        final ThemedDialog dialog = new ThemedDialog();
        final Bundle args = new Bundle();
        args.putInt("title", R.string.error);
        args.putInt("message", error);

        final DialogDismissAction action = DialogDismissAction.CLOSE;
        args.putInt("positive", R.string.generic_response_ok);
        dialog.positiveListener = action;
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "ThemedDialog");
    }

    public final void showDraftRequest(final String token, final int requestType) {
        final DraftRequestDialog dialog;
        // At most one request dialog is shown. If the held one is still added, only NFC scan
        // mode takes the new token and reopens it. Otherwise the token is dropped.
        if (this.draftRequestDialog != null && this.draftRequestDialog.isAdded()) {
            dialog = this.draftRequestDialog;
            if (this.draftRequestDialog.nfcScanMode) {
                this.draftRequestDialog.nfcScanMode = false;
                dialog.requestToken = token;

                //re-open
                dialog.open();
            }
            return;
        } else {
            dialog = new DraftRequestDialog();
            final Bundle args = new Bundle();
            args.putString("form_request_token", token);
            // The stored request type is one less than the argument. For example, the scanner path
            // passes 4, so the dialog receives 3.
            args.putInt("request_type", requestType - 1);
            dialog.setArguments(args);
        }

        //show the dialog
        this.draftRequestDialog = dialog;
        dialog.show(this.getSupportFragmentManager(), "DraftRequestDialog");
    }

    //listen to connectivity changes
    @Override
    public final void onConnectivityChanged(ConnectivityEvent event) {
        super.onConnectivityChanged(event);

        if (this.draftRequestDialog != null && this.draftRequestDialog.isAdded()) {
            final DraftRequestDialog dialog = this.draftRequestDialog;
            // A lost connection is reported only while the held dialog is added and has a sync
            // pending. Regaining the connection does nothing here.
            if (!event.isConnected() && dialog.syncPending) {
                dialog.showMessage(R.string.error_no_connection);
            }
        }
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, which then reads
     * the new flag.
     */
    public final void setOptionsMenuVisible(final boolean visible) {
        this.optionsMenuVisible = visible;
        this.invalidateOptionsMenu();
    }
}
