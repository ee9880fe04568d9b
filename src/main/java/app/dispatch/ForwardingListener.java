/*
 * Routes callbacks from many UI and library sources to the object held in target, and kind picks
 * which screen's handler runs wherever one interface method serves several screens. Each method
 * casts target to the type it expects for that kind, so a listener built with a mismatched target
 * and kind fails with ClassCastException only when the callback fires. The methods without a
 * switch (apply, onComplete(Task), test, onUriChanged and onChanged) ignore kind entirely. Many
 * branches call Kotlin intrinsics that throw when target is null or when a lateinit field on the
 * target is still unset, so the target must be fully set up before its callbacks arrive.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateFragment;

import app.accounts.AccountManagerHelper;
import app.account.Configuration2;
import app.binding.SearchFormBinding;
import app.callback.ResultCallback;
import app.sydavo.SydaVoDialog;
import app.document.DocumentItemHolder;
import app.document.DocumentListFragment;
import app.forms.FormsFragment;
import app.helper.endpoints.IntentDataReader;
import app.helper.endpoints.IntentHelper;
import app.loader.LoaderFragment;
import app.messaging.Messenger;
import app.model.Entity;
import app.notification.NotificationFragment;
import app.observe.Adapter;
import app.observer.UriChangeObserver;
import app.photos.picker.MultiImagePreviewFragment;
import app.photos.picker.PhotoImportTask;
import app.photos.picker.PhotoPickerViewModel;
import app.storage.TempStorage;
import app.task2.TaskDetailFragment;
import app.task2.TaskViewHolder;
import app.tutorial.TutorialPrefs;
import app.ui.DraftListFragment;
import app.util.consumer.Predicate;

import java.io.File;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * Implements many callback interfaces at once; {@code kind} selects which
 * screen's handler runs for a given callback.
 */
public final class ForwardingListener implements androidx.arch.core.util.Function, Predicate, OnCompleteListener, UriChangeObserver.ChangeListener, ActivityResultCallback<androidx.activity.result.ActivityResult>, SwipeRefreshLayout.OnRefreshListener, OptionsDialog.OptionsCallback, Adapter.Callback, ResultCallback, PopupMenu.OnMenuItemClickListener, TutorialPrefs.Listener {

    /**
     * The object whose handler runs; its required type depends on both kind and the callback
     * method invoked, for example a TaskViewHolder for kind 18 in onMenuItemClick.
     */
    public final Object target;
    /**
     * Compared only inside methods that switch on it; in each switch an unlisted value runs the
     * default branch, so an unexpected kind silently selects that branch's screen.
     */
    public final int kind;

    /**
     * Stores the pair without checking that target suits kind; a wrong pairing surfaces only as a
     * cast failure inside a callback.
     */
    public ForwardingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 14 treats target as a FormsFragment and any other kind as a TemplateFragment; nothing
     * is passed in, so all state comes from the fragment itself.
     */
    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 14: {
                FormsFragment fragment = (FormsFragment) this.target;
                int i = FormsFragment.NO_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The flag is cleared before the template activity opens, so code run during that
                // call already sees it as false.
                fragment.tutorialShown = false;
                fragment.openTemplateActivity();
                return;
            }
            default: {
                TemplateFragment fragment = (TemplateFragment) this.target;
                TemplateFragment.Companion companion = TemplateFragment.Companion;
                // Throws if target is null, before addTemplate can touch the fragment.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.addTemplate();
                return;
            }
        }
    }

    /**
     * Kind 18: the overflow menu of a task row; edit opens the editor, delete asks to delete the
     * task. Kind 13: the overflow menu of a draft row; clone asks to copy the draft.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 18: {
                TaskViewHolder holder = (TaskViewHolder) this.target;
                // Returning true marks the click as handled; an item that is neither edit nor
                // delete returns false and is left for other handlers.
                if (item.getItemId() == R.id.task_item_popup_edit) {
                    holder.getListener().openEditor(holder.item);
                    return true;
                }
                if (item.getItemId() == R.id.task_item_popup_delete) {
                    holder.getListener().confirmDelete(holder.item);
                    return true;
                }
                return false;
            }
            case 13: {
                app.list.DraftViewHolder holder = (app.list.DraftViewHolder) this.target;
                // Only the clone item is handled here; every other item returns false without
                // showing the dialog.
                if (item.getItemId() != R.id.draft_item_clone) {
                    return false;
                }
                // Confirming runs DialogConfirmListener mode 1, which stores a copy of this draft.
                new androidx.appcompat.app.AlertDialog.Builder(holder.getContext())
                        .setTitle(R.string.view_draft_clone)
                        .setMessage(R.string.view_draft_clone_rationale_default)
                        .setPositiveButton(R.string.generic_action_clone, new app.document.DialogConfirmListener(holder, 1))
                        .setNegativeButton(R.string.generic_response_cancel, app.callbacks2.CancelClickListener2.ITEM_CANCEL)
                        .show();
                return true;
            }
            // Kinds other than 18 and 13 handle no menu item at all.
            default:
                return false;
        }
    }

    /**
     * Ignores kind and the Source argument and always returns null; its only effect is calling k
     * on the LoaderHost held in target.
     */
    @Override
    public final Object apply(Object obj) {
        LoaderHost host = (LoaderHost) this.target;
        app.source.Source source = (app.source.Source) obj;
        host.k();
        return null;
    }

    /**
     * Ignores kind and acts only on failed tasks: a successful task, or a failure whose exception
     * is not a ResolvableApiException, does nothing.
     */
    @Override
    public final void onComplete(Task task) {
        Messenger messenger = (Messenger) this.target;
        // Throws NullPointerException if target is null, before the task is inspected.
        Objects.requireNonNull(messenger);
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            if (exception instanceof ResolvableApiException) {
                ResolvableApiException apiException = (ResolvableApiException) exception;
                try {
                    // The cast throws ClassCastException when the messenger's context is not an
                    // Activity; the catch below logs that case together with a failed resolution
                    // intent instead of letting either crash the callback.
                    Activity activity = (Activity) messenger.context;
                    // Request code 0 is what the activity later receives with the resolution's
                    // result.
                    apiException.startResolutionForResult(activity, 0);
                } catch (IntentSender.SendIntentException | ClassCastException e) {
                    Log.e("GoogleSmartLock", "Failed to send resolution.", e);
                }
            }
        }
    }

    @Override
    public final boolean test(Object t) {
        Entity reference = (Entity) this.target;
        Entity entity = (Entity) t;
        // Because && binds tighter than ||, a read-only entity always passes; otherwise it passes
        // only when the reference reports it changed and it is syncable. For example, a changed,
        // non-syncable, writable entity fails, while an unchanged read-only one passes.
        return reference.hasChanged(entity) && entity.isSyncable() || entity.isReadOnly();
    }

    /**
     * Ignores kind and forwards the changed URI unchanged to the LoaderFragment.
     */
    @Override
    public final void onUriChanged(Uri info) {
        LoaderFragment fragment = (LoaderFragment) this.target;
        fragment.onUriChanged(info);
    }

    /**
     * Result code -1 is Activity.RESULT_OK, and each branch treats any other code as cancelled.
     * Kind 6 sends a captured image to the editor for the draft list, kind 7 fills a search field,
     * and every other kind imports photos into the multi-image picker.
     */
    @Override
    public final void onActivityResult(androidx.activity.result.ActivityResult p0) {
        // Stays null unless the default branch finds the temp image file in the directory listing.
        File file = null;
        switch (this.kind) {
            case 6: {
                DraftListFragment fragment = (DraftListFragment) this.target;
                androidx.activity.result.ActivityResult imageResult = (androidx.activity.result.ActivityResult) p0;
                int i = DraftListFragment.H0;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                TempStorage temp = new TempStorage(fragment.getContext());
                // On cancel the temporary file is cleared and no editor is launched.
                if (imageResult.getResultCode() != -1) {
                    temp.clearTempFile();
                } else {
                    // Resolves the image URI from the returned intent and hands it straight to the
                    // editor launcher, with no temp cleanup on this path.
                    Uri uri = IntentHelper.getIntentUri(fragment.getContext(), imageResult.getData());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "getUriFromIntent(context, imageResult.data)");
                    androidx.activity.result.ActivityResultLauncher launcher = fragment.editorImageLauncher;
                    if (launcher != null) {
                        launcher.launch(ImageEditorActivity.createIntent(fragment.getContext(), uri));
                        return;
                    } else {
                        // The editor launcher is a lateinit field; reaching here means it was
                        // never assigned, and the call throws.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editorImageLauncher");
                        throw null;
                    }
                }
                return;
            }
            case 7: {
                SydaVoDialog dialog = (SydaVoDialog) this.target;
                androidx.activity.result.ActivityResult imageResult = (androidx.activity.result.ActivityResult) p0;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                if (imageResult.getResultCode() != -1) {
                    return;
                }
                Intent data = imageResult.getData();
                // Reads a data column from the returned intent; a null or empty string leaves the
                // search field untouched.
                String imageDataString = IntentDataReader.queryDataColumn(dialog.requireContext(), data);
                if (imageDataString != null && (imageDataString.length() > 0)) {
                    SearchFormBinding searchFormBinding = dialog.getBinding();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(searchFormBinding);
                    // Fills the second field and moves the cursor to its end: a text of length 5
                    // sets the selection at index 5.
                    searchFormBinding.secondEditText.setText(imageDataString);
                    SearchFormBinding searchFormBinding2 = dialog.getBinding();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(searchFormBinding2);
                    searchFormBinding2.secondEditText.setSelection(imageDataString.length());
                    return;
                }
                return;
            }
            default: {
                MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) this.target;
                androidx.activity.result.ActivityResult imageId = (androidx.activity.result.ActivityResult) p0;
                int i3 = MultiImagePreviewFragment.START_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (imageId.getResultCode() != -1) {
                    return;
                }
                // With no attached activity nothing happens, and the done button and progress bar
                // keep their current state.
                Context context = fragment.getActivity();
                if (context != null) {
                    com.ixtadex.inspect4all.databinding.MultiImagePreviewFragmentBinding binding = fragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    ((Button) binding.doneButton).setEnabled(false);
                    com.ixtadex.inspect4all.databinding.MultiImagePreviewFragmentBinding binding2 = fragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
                    ((ProgressBar) binding2.progressBar).setVisibility(0);
                    PhotoPickerViewModel photoPickerViewModel = fragment.viewModel;
                    if (photoPickerViewModel != null) {
                        Intent metadata = imageId.getData();
                        File tempFile = new File(context.getCacheDir(), "");
                        // A picker result carries a single URI or clip data for a multiple
                        // selection; either one starts a PhotoImportTask on a new thread, given a
                        // Handler created on the current thread's looper.
                        if (metadata != null && (metadata.getData() != null || metadata.getClipData() != null)) {
                            new Thread(new PhotoImportTask(photoPickerViewModel, context, metadata, new Handler())).start();
                            return;
                        }
                        // Without picker data, fall back to a temp file left by the camera.
                        File[] listFiles = tempFile.listFiles();
                        // listFiles returns null when the path is not a readable directory, which
                        // is handled the same as not finding the file.
                        if (listFiles != null) {
                            int index = 0;
                            int length = listFiles.length;
                            while (true) {
                                if (index >= length) {
                                    break;
                                }
                                File it = listFiles[index];
                                // The scan is linear and stops at the first file with the fixed
                                // temp name.
                                if (it.getName().equals("_image_temp_multi_select_image_name")) {
                                    file = it;
                                    break;
                                }
                                index++;
                            }
                        }
                        if (file == null) {
                            // No temp file found: re-sets the live data with the current images so
                            // its observers are notified again.
                            photoPickerViewModel.imagesLiveData.setValue(photoPickerViewModel.getImages());
                            return;
                        }
                        // Wraps the file in a content URI through FileProvider, adds it to the
                        // picker, then selects the last image, which is the one just added.
                        photoPickerViewModel.addImage(context, FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.fileprovider", file));
                        photoPickerViewModel.selectLast();
                        return;
                    }
                    // viewModel is lateinit; an unassigned value throws here, after the button and
                    // progress bar were already changed.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
        }
    }

    /**
     * Kind 12 ignores the boolean and requests an immediate sync; every other kind treats it as
     * the outcome of saving a task.
     */
    @Override
    public final void onResult(boolean p0) {
        switch (this.kind) {
            case 12: {
                DocumentItemHolder holder = (DocumentItemHolder) this.target;
                int i = DocumentItemHolder.REQUEST_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
                Context context = holder.getContext();
                AccountManagerHelper sync = new AccountManagerHelper(context);
                Bundle bundle = new Bundle();
                int bundle2 = 2;
                // bundle2 - 1 evaluates to 1, so sync_type is stored as 1.
                bundle.putInt("sync_type", bundle2 - 1);
                bundle.putBoolean("force", true);
                bundle.putBoolean("expedited", true);
                Objects.requireNonNull(sync);
                // force and expedited ask the sync framework to run this sync at once and ahead of
                // queued ones, for the account held in Configuration2.instance.
                ContentResolver.requestSync(Configuration2.instance.account, "com.ixtadex.inspect4all.provider", bundle);
                return;
            }
            default: {
                TaskDetailFragment fragment = (TaskDetailFragment) this.target;
                int i2 = TaskDetailFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // On success the hosting activity is finished; on failure a short Snackbar (length
                // 0) is shown, but only while the fragment still has a view.
                if (p0) {
                    fragment.requireActivity().finish();
                    return;
                }
                View view = fragment.getView();
                if (view != null) {
                    Snackbar.make(view, "Failed to save task", 0).show();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 9 refreshes the case overview after a connectivity check; every other kind asks the
     * notification screen to sync the month it currently shows.
     */
    @Override
    public final void onRefresh() {
        boolean canRefresh;
        switch (this.kind) {
            case 9: {
                CaseOverviewFragment fragment = (CaseOverviewFragment) this.target;
                int i = CaseOverviewFragment.DEFAULT_VALUE;
                Context context = fragment.getContext();
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that is neither connected nor connecting, blocks the
                // refresh before the Wi-Fi preference is read.
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    canRefresh = false;
                } else {
                    canRefresh = true;
                }
                // With the Wi-Fi-only preference set, a non-Wi-Fi connection does not count.
                if (canRefresh && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false) || (connectivityManager.getActiveNetworkInfo().getType() == 1))) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
                // Type 1 is ConnectivityManager.TYPE_WIFI: connected over mobile data with the
                // Wi-Fi-only preference on gives false here and shows the no-connection toast.
                if (canRefresh) {
                    // The spinner is left running on this path; only the failure path below stops
                    // it here.
                    fragment.viewModel.repository.requestSyncLong();
                    return;
                } else {
                    Toast.makeText(fragment.getContext(), R.string.error_no_connection, 0 /*Toast.LENGTH_SHORT*/).show();
                    // Stops the pull-to-refresh spinner, which otherwise stays shown after a
                    // refused refresh.
                    fragment.swipeRefresh.setRefreshing(false);
                    return;
                }
            }
            default: {
                NotificationFragment fragment = (NotificationFragment) this.target;
                int i2 = NotificationFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                DateTime dateTime = fragment.selectedMonth;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dateTime, "monthShown");
                // Passes 1 and the shown month; a false result stops the spinner here, a true one
                // leaves it running.
                if (!fragment.requestNotificationSync(1, dateTime)) {
                    NotificationFragment.Binding binding = fragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    ((SwipeRefreshLayout) binding.getRefresh()).setRefreshing(false);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Ignores kind. It first refreshes the download icon of every document row that has a bound
     * view holder, then, if the list has items, shows tutorial 6 on the share icon of the first
     * row.
     */
    @Override
    public final void onChanged() {
        DocumentListFragment fragment = (DocumentListFragment) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        Adapter adapter = fragment.adapter;
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i2 = 0; i2 < itemCount; i2++) {
                RecyclerView recyclerView = fragment.documentList;
                if (recyclerView != null) {
                    // A position without a bound holder, such as a row scrolled off screen,
                    // returns null and is skipped.
                    DocumentItemHolder holder = (DocumentItemHolder) recyclerView.findViewHolderForAdapterPosition(i2);
                    if (holder != null) {
                        holder.updateDownloadIcon();
                    }
                } else {
                    // documentList is lateinit; this throws only when the adapter has at least one
                    // item, since the loop body never runs otherwise.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("documents");
                    throw null;
                }
            }
            Adapter adapter2 = fragment.adapter;
            if (adapter2 != null) {
                if (adapter2.getItemCount() > 0) {
                    RecyclerView recyclerView2 = fragment.documentList;
                    if (recyclerView2 != null) {
                        // Uses the layout position here, unlike the adapter position above, to get
                        // the row laid out first.
                        DocumentItemHolder observable = (DocumentItemHolder) recyclerView2.findViewHolderForLayoutPosition(0);
                        if (observable == null) {
                            Log.w("Document", "Unable to find first viewHolder in document list");
                        } else {
                            // Show the share tutorial on the first document in the list.
                            Context context = fragment.getContext();
                            TutorialPrefs prefs = new TutorialPrefs(context);
                            androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                            ImageView view = observable.getShareIcon();
                            String j0 = fragment.getString(R.string.tutorial_document_share_title);
                            String j02 = fragment.getString(R.string.tutorial_document_share_subtitle);
                            // Passes tutorial id 6, the share icon as the tap target with its
                            // title and subtitle, and a BoundListener of kind 9 bound to the
                            // fragment and the first row.
                            prefs.showTutorial(6, activity, com.getkeepsafe.taptargetview.TapTarget.forView(view, j0, j02), new BoundListener(fragment, observable, 9));
                            return;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("documents");
                        throw null;
                    }
                }
                // An empty list shows no tutorial and logs nothing.
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Reached when adapter was never assigned, before any row is visited.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
