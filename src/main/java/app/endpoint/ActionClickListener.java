/*
 * Routes clicks from many screens through one listener. The constructor fixes a target and a mode,
 * and onClick switches on the mode, casts the target to the type that case expects, acts on it and
 * returns. The actions include starting a sync, going back, saving or discarding drafts, popup
 * menus, photo loading, opening or downloading PDFs, month paging, dialogs and a time picker.
 * Modes 0 to 15 have their own cases, and any other mode falls to the time picker case.
 */
package app.endpoint;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.Configuration2;
import app.accounts.AccountManagerHelper;
import dialogs.DialogDismissAction;
import app.observe.CalendarAdapter;
import app.observe.ItemViewHolder;
import app.callbacks2.DraftSaveCallback;
import app.callbacks2.DraftStateCallback;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateFragment;

import coroutines.CoroutineLauncher;
import app.database.FileDao;
import ui.datasource.DataSourceFragment;
import ui.datasource.StateObserver;
import actions.DialogCallback;
import kotlinx.coroutines.Dispatchers;
import documentdata.DocumentDataFragment;
import app.document.DocumentItemHolder;
import app.document.DocumentMenuListener;
import app.ui.DraftListFragment;
import app.list.DraftViewHolder;
import app.draft.SectionDrawerFragment;
import app.model.FormEntity;
import app.helper.endpoints.IntentHelper;
import app.dispatch.ForwardingListener;
import collection.EntityList;
import app.model.DocumentEntity;
import app.model.Entity;
import app.model.TaskEntity;
import nfc.NfcWriteFragment;
import app.notification.NotificationDetailFragment;
import app.notification.NotificationFragment;
import app.ui.options.EmailClickCallback;
import app.ui.options.UserSettingsDialogFragment;
import app.photos.picker.PhotoBatch;
import app.photos.picker.MultiImagePreviewFragment;
import app.photos.picker.PhotoPickerViewModel;
import app.task.ContentRedirectTask;
import tasks.TaskRunnable;
import app.storage.PdfStorage;
import app.sync.SyncScheduler;
import app.dialog.TaskEditorFragment;
import app.dialog.TimeSetListener;
import app.task2.TaskDetailFragment;
import app.task2.TaskListFragment;
import app.task2.TaskViewHolder;
import entities.Task;
import kotlin.Unit;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Shared click listener; {@code mode} selects which action runs on {@code target}.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Object the chosen action works on. It is never checked, only cast in onClick, so a target of
     * the wrong type for the mode throws ClassCastException on the first click.
     */
    public final Object target;
    /**
     * Selects the switch case in onClick. It is final, so one listener instance always performs
     * the same action.
     */
    public final int mode;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Marker used by cases 10 and 12. It stays null until a branch completes, and a later null
        // check then picks the fallback path.
        Object result = null;
        switch (this.mode) {
            case 0: {
                EndpointSyncActivity syncActivity = (EndpointSyncActivity) this.target;
                TextView textView = syncActivity.endpointSyncStatusLabel;
                // Shows the initializing text and makes the spinner visible (0 is View.VISIBLE).
                // The retry button is hidden with View.INVISIBLE (4), which keeps its layout
                // space.
                textView.setText(syncActivity.getResources().getString(R.string.view_endpoint_sync_action_initializing));
                View spinner = syncActivity.endpointSyncSpinner;
                spinner.setVisibility(0);
                View retryButton = syncActivity.endpointSyncRetryButton;
                retryButton.setVisibility(4);
                retryButton = syncActivity.endpointSyncRetryButton;
                // Also disabling the retry button stops it from starting a second sync while this
                // one is being set up.
                retryButton.setClickable(false);
                // startEndpointSync runs inside a coroutine scope built on the main dispatcher, so
                // it executes on the UI thread.
                CoroutineLauncher.launch(CoroutineLauncher.createScope(Dispatchers.getMain()), continuation -> {
                    syncActivity.startEndpointSync();
                    return Unit.INSTANCE;
                });
                return;
            }
            case 1: {
                // Cases 1 and 2 act like the system back key. getActivity is null once the
                // fragment is detached, and the click is then ignored.
                Fragment fragment = (DataSourceFragment) this.target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 2: {
                Fragment fragment = (DocumentDataFragment) this.target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 3: {
                // mCallbacks is cast to DraftEditorActivity, so the host that registered the
                // callbacks must be that activity. The discard request is forwarded only while an
                // editor fragment is shown, after closing the drawer.
                SectionDrawerFragment.SectionCallbacks sectionCallbacks = ((SectionDrawerFragment) this.target).mCallbacks;
                if (sectionCallbacks != null) {
                    DraftEditorActivity draftEditorActivity = (DraftEditorActivity) sectionCallbacks;
                    if (draftEditorActivity.currentFragment != null) {
                        draftEditorActivity.closeDrawer();
                        ((DraftEditorActivity.DraftEditorCallbacks) draftEditorActivity.currentFragment).onDiscardRequested();
                    }
                }
                return;
            }
            case 4: {
                DraftListFragment fragment = (DraftListFragment) this.target;
                // The callbacks object must be a DraftStateCallback. Its editor saves the draft
                // with a DraftSaveCallback, and the fragment is dismissed whether or not callbacks
                // were set.
                DraftListFragment.Callbacks callbacks = fragment.callbacks;
                if (callbacks != null) {
                    DraftEditorFragment editor = ((DraftStateCallback) callbacks).editor;
                    editor.saveDraft(new DraftSaveCallback(editor));
                }
                fragment.dismiss();
                return;
            }
            case 5: {
                MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) this.target;
                // The button is disabled and the progress bar shown before loading, so repeated
                // taps can't start more loads.
                v.setEnabled(false);
                ((ProgressBar) fragment.binding.progressBar).setVisibility(0);
                PhotoPickerViewModel photoPickerViewModel = fragment.viewModel;
                // The observer is registered before loading starts, so it receives either the
                // background thread's result or the empty batch published when there is no
                // context.
                photoPickerViewModel.batchLiveData.observe(fragment.getViewLifecycleOwner(), new StateObserver(fragment, 2));
                PhotoPickerViewModel photoPickerViewModel2 = fragment.viewModel;
                Context context = fragment.getContext();
                // Without a context the loader can't run, so publishing an empty PhotoBatch ends
                // the flow through the same observer.
                if (context == null) {
                    photoPickerViewModel2.batchLiveData.setValue(new PhotoBatch());
                } else {
                    new Thread(new TaskRunnable(photoPickerViewModel2, context, 2)).start();
                }
                return;
            }
            case 6: {
                UserSettingsDialogFragment fragment = (UserSettingsDialogFragment) this.target;
                // The support redirect request starts only when help info is loaded, and its
                // outcome goes to EmailClickCallback. Otherwise the click does nothing.
                if (fragment.helpInfo != null) {
                    new ContentRedirectTask(fragment.requireContext(), ContentRedirectRequest.ContentRedirectAlias.Support, new EmailClickCallback(fragment)).execute();
                }
                return;
            }
            case 7: {
                DocumentItemHolder holder = (DocumentItemHolder) this.target;
                // This case uses the framework PopupMenu, while cases 8 and 14 use the AppCompat
                // one with a ForwardingListener.
                android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(v.getContext(), v);
                popupMenu.setOnMenuItemClickListener(new DocumentMenuListener(holder));
                popupMenu.inflate(R.menu.document_item_popup_menu);
                // Documents without a form id lose the clone entry, so cloning is offered only for
                // documents linked to a form.
                if (((DocumentEntity) holder.item).formId == null) {
                    popupMenu.getMenu().removeItem(R.id.document_item_clone);
                }
                popupMenu.show();
                return;
            }
            case 8: {
                DraftViewHolder holder = (DraftViewHolder) this.target;
                Context context = v.getContext();
                PopupMenu popupMenu = new PopupMenu(context, v);
                // Menu item clicks are relayed through ForwardingListener with the holder and code
                // 13.
                popupMenu.setOnMenuItemClickListener(new ForwardingListener(holder, 13));
                popupMenu.getMenuInflater().inflate(R.menu.draft_item_popup_menu, popupMenu.getMenu());
                popupMenu.show();
                return;
            }
            case 9: {
                TemplateFragment fragment = (TemplateFragment) this.target;
                fragment.addTemplate();
                return;
            }
            case 10: {
                NotificationDetailFragment fragment = (NotificationDetailFragment) this.target;
                // There are three outcomes. A document whose PDF is stored locally is opened. A
                // document with no local file shows the sync error toast. No document shows the
                // no-document toast.
                DocumentEntity document = fragment.document;
                if (document != null) {
                    if (new PdfStorage(fragment.getContext()).exists(document.pdfUniqueIdentifier)) {
                        IntentHelper.openPdf(fragment.getContext(), document.pdfUniqueIdentifier);
                    }
                    else {
                        Toast.makeText(fragment.getContext(), R.string.view_main_notification_error_document_sync, 0).show();
                    }
                    // Setting result here is what suppresses the no-document toast below. The 0
                    // duration in both toasts is Toast.LENGTH_SHORT.
                    result = Unit.INSTANCE;
                }
                if (result == null) {
                    Toast.makeText(fragment.getContext(), R.string.view_main_notification_error_document_none, 0).show();
                }
                return;
            }
            case 11: {
                NotificationFragment fragment = (NotificationFragment) this.target;
                // Jumps back to monthStart, refreshes the next-button visibility, scrolls the list
                // to the top and gives the adapter a freshly built query.
                fragment.selectedMonth = fragment.monthStart;
                fragment.updateNextButtonVisibility();
                ((RecyclerView) fragment.binding.getList()).scrollToPosition(0);
                CalendarAdapter calendarAdapter = fragment.adapter;
                calendarAdapter.updateQuery(fragment.buildNotificationQuery());
                return;
            }
            case 12: {
                TaskDetailFragment fragment = (TaskDetailFragment) this.target;
                TaskEntity activeTask = fragment.activeTask;
                // With a document-linked task and a loaded document, the button opens or downloads
                // the PDF. Otherwise it works on the task's form, or confirms or finishes the
                // task.
                if (activeTask.hasDocumentId() && fragment.document != null) {
                    if (fragment.isDocumentDownloaded()) {
                        Context context = fragment.getContext();
                        DocumentEntity document2 = fragment.document;
                        String pdfUniqueIdentifier = null;
                        if (document2 != null) {
                            pdfUniqueIdentifier = document2.pdfUniqueIdentifier;
                            result = pdfUniqueIdentifier;
                        }
                        IntentHelper.openPdf(context, pdfUniqueIdentifier);
                    }
                    else {
                        Context context = fragment.requireContext();
                        // "connectivity" is Context.CONNECTIVITY_SERVICE. A network that is still
                        // connecting already counts as connected.
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        boolean connected;
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                            connected = true;
                        }
                        else {
                            connected = false;
                        }
                        // Connected, and either any network is allowed or the active one is Wi-Fi
                        boolean downloadAllowed;
                        // Example: with preference_wifi_only on and a mobile network active,
                        // downloadAllowed is false and the no-connection toast appears. An unset
                        // preference reads false, so any network is then allowed.
                        if (connected && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false) || connectivityManager.getActiveNetworkInfo().getType() == 1)) {
                            downloadAllowed = true;
                        }
                        else {
                            downloadAllowed = false;
                        }
                        if (downloadAllowed) {
                            DocumentEntity document = fragment.document;
                            if (document != null) {
                                String pdfUniqueIdentifier2 = document.pdfUniqueIdentifier;
                                if (pdfUniqueIdentifier2 != null) {
                                    Context syncContext = fragment.requireContext();
                                    new AccountManagerHelper(syncContext);
                                    // sync_uuid and sync_type are for the sync adapter. The
                                    // framework's force and expedited keys ask for the sync to run
                                    // despite sync settings and backoff, ahead of queued syncs.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sync_uuid", pdfUniqueIdentifier2);
                                    bundle.putInt("sync_type", 11);
                                    bundle.putBoolean("force", true);
                                    bundle.putBoolean("expedited", true);
                                    // Configuration2.instance.account must already be set. The
                                    // authority string must match the provider the sync adapter is
                                    // registered for.
                                    ContentResolver.requestSync(Configuration2.instance.account, "com.ixtadex.inspect4all.provider", bundle);
                                    result = Unit.INSTANCE;
                                }
                            }
                            // A null result means there was no PDF identifier. The document is
                            // then flagged with 1 and saved through FileDao.upsertFiles, and a
                            // type 10 sync is requested unless one is already active or pending.
                            if (result == null) {
                                DocumentEntity document3 = fragment.document;
                                // Documents that are already flagged are skipped, so repeated taps
                                // neither rewrite the row nor request another sync.
                                if (document3 != null && !document3.isFlagged()) {
                                    DocumentEntity entity = fragment.document;
                                    if (entity != null) {
                                        entity.flag = 1;
                                    }
                                    FileDao fileDao = new FileDao(fragment.getContext());
                                    DocumentEntity document4 = fragment.document;
                                    EntityList<DocumentEntity> list = new EntityList<>(1);
                                    list.add(document4);
                                    fileDao.upsertFiles(list);
                                    SyncScheduler syncScheduler = new SyncScheduler(fragment.requireContext());
                                    if (!syncScheduler.isSyncActiveOrPending()) {
                                        syncScheduler.requestSyncOfType(10);
                                    }
                                }
                            }
                            // Once downloading is allowed, the button is relabelled to open the
                            // document, whichever request was made.
                            fragment.binding.actionButton.setText(R.string.action_open_document);
                        }
                        else {
                            Toast.makeText(fragment.getContext(), R.string.error_no_connection, 0).show();
                        }
                    }
                }
                else {
                    TaskEntity activeTask2 = fragment.activeTask;
                    // For a task without a form, an active task asks for confirmation to finalize,
                    // and an inactive one just finishes the host activity.
                    if (!activeTask2.hasFormId()) {
                        TaskEntity activeTask3 = fragment.activeTask;
                        if (activeTask3.isActive()) {
                            // The texts travel as string resource ids in the arguments bundle,
                            // while the listeners are set directly on the dialog's fields. Yes
                            // goes to DialogCallback with code 7, and no only dismisses.
                            ThemedDialog themedDialog = new ThemedDialog();
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("title", R.string.view_task_action_finalize);
                            bundle2.putInt("message", R.string.generic_confirm_sure);
                            DialogDismissAction dialogDismissAction = DialogDismissAction.INSTANCE;
                            bundle2.putInt("negative", R.string.generic_response_no);
                            themedDialog.negativeListener = dialogDismissAction;
                            DialogCallback dialogCallback = new DialogCallback(fragment, 7);
                            bundle2.putInt("positive", R.string.generic_response_yes);
                            themedDialog.positiveListener = dialogCallback;
                            FragmentManager fragmentManager = fragment.getParentFragmentManager();
                            themedDialog.setArguments(bundle2);
                            themedDialog.show(fragmentManager, "ThemedDialog");
                        }
                        else {
                            fragment.requireActivity().finish();
                        }
                    }
                    else if (fragment.draftForm != null) {
                        Intent intent = DraftEditorActivity.createDraftIntent(fragment.requireContext(), fragment.draftForm);
                        fragment.resultLauncher.launch(intent);
                    }
                    else if (fragment.uniqueForm != null) {
                        Context context = fragment.requireContext();
                        FormEntity uniqueForm = fragment.uniqueForm;
                        Entity task = fragment.activeTask;
                        String taskId = task.uuid;
                        // A fresh draft carries the form entity and the task's uuid under
                        // "taskid".
                        Intent intent2 = new Intent(context, DraftEditorActivity.class);
                        intent2.putExtra("form", uniqueForm);
                        intent2.putExtra("taskid", taskId);
                        fragment.resultLauncher.launch(intent2);
                    }
                }
                return;
            }
            case 13: {
                TaskListFragment fragment = (TaskListFragment) this.target;
                // Moves one month ahead. fetchTasksIfOnline is called only when the new month is
                // after midnight on the first of the current month, so a value exactly at that
                // instant skips it. The adapter query is rebuilt in every case.
                fragment.monthShown = fragment.monthShown.plusMonths(1);
                if (fragment.monthShown.isAfter(new DateTime().withDayOfMonth(1).withTimeAtStartOfDay())) {
                    DateTime monthShown = fragment.monthShown;
                    fragment.fetchTasksIfOnline(3, monthShown);
                }
                CalendarAdapter calendarAdapter2 = fragment.adapter;
                calendarAdapter2.updateQuery(fragment.buildTaskQuery());
                return;
            }
            case 14: {
                // Same pattern as case 8, for task rows, using the holder's context and relay code
                // 18.
                ItemViewHolder holder = (TaskViewHolder) this.target;
                Context context = holder.getContext();
                PopupMenu popupMenu2 = new PopupMenu(context, v);
                popupMenu2.setOnMenuItemClickListener(new ForwardingListener(holder, 18));
                popupMenu2.getMenuInflater().inflate(R.menu.task_item_popup_menu, popupMenu2.getMenu());
                popupMenu2.show();
                return;
            }
            case 15: {
                NfcWriteFragment fragment = (NfcWriteFragment) this.target;
                // Only write states 3 and 4 react, resetting to state 1. Clicks in any other state
                // do nothing.
                int writeState = fragment.writeState;
                if (writeState == 3 || writeState == 4) {
                    fragment.setWriteState(1);
                }
                return;
            }
            default: {
                // Any mode outside 0 to 15 lands here. A time picker opens on the due date's hour
                // and minute in the default locale, in 24-hour form if the device uses it.
                // TimeSetListener receives the calendar and the fragment.
                TaskEditorFragment fragment = (TaskEditorFragment) this.target;
                TaskEntity task = fragment.task;
                DateTime dueDate = task.dueDate;
                Locale locale = Locale.getDefault();
                Calendar calendar = dueDate.toCalendar(locale);
                // 11 = HOUR_OF_DAY, 12 = MINUTE
                new TimePickerDialog(fragment.getContext(), new TimeSetListener(calendar, fragment), calendar.get(11), calendar.get(12), DateFormat.is24HourFormat(fragment.getContext())).show();
                return;
            }
        }
    }
}
