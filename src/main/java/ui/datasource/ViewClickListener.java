package ui.datasource;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import adapters.ItemAdapter;
import binding.TaskEditorBinding;
import callbacks.ResultCallback;
import database.TaskRepository;
import app.sydavo.SydaVoDialog;
import download.DownloadTask;
import app.model.Entity;
import entities.Task;
import entities.Template;
import app.list.DraftListFragment;
import app.document.DocumentShareDialog;
import overview.OverviewFragment;
import app.data.Repository;
import schedule.MonthFragment;
import app.notification.NotificationDetailFragment;
import app.dialog.TaskEditorFragment;
import taskeditor.TaskUpdateCallback;
import templates.ExampleDownloadCallback;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateFragment;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;


import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * The target must be an instance of the class the chosen branch casts to, or the click throws
 * ClassCastException.
 */
public final class ViewClickListener implements View.OnClickListener {
    // Selects which kind of target this listener serves and what a click does
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    DataSourceFragment fragment = (DataSourceFragment) this.target;
                    DataSourceViewModel viewModel = fragment.getViewModel();
                    // requireContext throws if the fragment is no longer attached when the click
                    // arrives.
                    Context context = fragment.requireContext();
                    // Loads the search configuration again from the first source, on the IO
                    // dispatcher with the view model's error handler.
                    viewModel.loadSearchConfig(context, null);
                    return;
                }
            case 1:
                {
                    DialogFragment dialog = (SydaVoDialog) this.target;
                    dialog.dismiss();
                    return;
                }
            case 2:
                {
                    Fragment fragment = (BrataTraChildFragment) this.target;
                    // 1 is Toast.LENGTH_LONG
                    Toast.makeText(fragment.getContext(), R.string.error_no_connection, 1).show();
                    return;
                }
            case 3:
                {
                    OverviewFragment fragment = (OverviewFragment) this.target;
                    fragment.getViewModel().onPositiveClick();
                    return;
                }
            case 4:
                {
                    DialogFragment dialog = (DocumentShareDialog) this.target;
                    dialog.dismiss();
                    return;
                }
            case 5:
                {
                    DraftListFragment fragment = (DraftListFragment) this.target;
                    // The flag must flip before buildItems so that the rebuilt list reflects the
                    // new state.
                    fragment.showAll ^= true;
                    ItemAdapter adapter = fragment.adapter;
                    adapter.setItems(fragment.buildItems());
                    return;
                }
            case 6:
                {
                    TemplateFragment fragment = (TemplateFragment) this.target;
                    if (fragment.getContext() != null) {
                        // "connectivity" is the name behind Context.CONNECTIVITY_SERVICE.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) fragment.getContext().getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        // A connection that is still being set up is accepted as online.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                            Template template = fragment.template;
                            // Online but without a template or example UUID, the click does
                            // nothing.
                            if (template != null && template.exampleUuid != null) {
                                Context context = fragment.requireContext();
                                String exampleUuid = template.exampleUuid;
                                ExampleDownloadCallback callback = new ExampleDownloadCallback(fragment);
                                new DownloadTask(context, exampleUuid, 1, callback).start();
                            }
                        } else {
                            // The message is skipped when the fragment has no view.
                            View fragmentView = fragment.getView();
                            if (fragmentView != null) {
                                // 0 is Snackbar.LENGTH_LONG
                                Snackbar.make(fragmentView, R.string.error_no_connection, 0).show();
                            }
                        }
                    }
                    return;
                }
            case 7:
                {
                    Fragment fragment = (NotificationDetailFragment) this.target;
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }
            case 8:
                {
                    MonthFragment fragment = (MonthFragment) this.target;
                    // The title and the list are updated after the month moves, so both show the
                    // new month.
                    fragment.monthShown = fragment.monthShown.plusMonths(1);
                    fragment.updateMonthTitle();
                    ItemAdapter adapter = fragment.adapter;
                    adapter.setItems(fragment.buildItems());
                    return;
                }
            case 9:
                {
                    TaskEditorFragment fragment = (TaskEditorFragment) this.target;
                    TaskEditorFragment.tracker.track(fragment.getActivity(), "Tasks", "Save");
                    // Both checks run before either result is shown, so the name error and the
                    // period message can appear together.
                    boolean hasName = !TextUtils.isEmpty(fragment.task.name);
                    Task task = fragment.task;
                    DateTime startTime = task.startTime;
                    DateTime endTime = task.endTime;
                    // The task has to last at least one hour
                    boolean hasPeriod = new Period(startTime, endTime).toStandardHours().getHours() >= 1;
                    TaskEditorBinding binding = fragment.binding;
                    ((EditText) binding.nameInput).setError(!hasName ? fragment.getString(R.string.view_editor_task_error_name) : null);
                    if (!hasPeriod && fragment.getView() != null) {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.view_editor_task_error_period), 1).show();
                    }
                    if (hasName && hasPeriod) {
                        Entity entity = fragment.task;
                        // The task is stamped and set to state 2 only after both checks pass.
                        entity.modifiedAt = DateTime.now();
                        fragment.task.state = 2;
                        Context context = fragment.getContext();
                        Repository<Task> repository = new TaskRepository(context);
                        // An edited task is updated and a new one is inserted, each with its own
                        // callback.
                        if (fragment.isEditing) {
                            repository.update(fragment.task, new TaskUpdateCallback(fragment));
                        } else {
                            repository.insert(fragment.task, new ResultCallback(fragment, 16));
                        }
                    }
                    return;
                }
            // Any action outside 0 to 9 lands here.
            default:
                {
                    Activity activity = (WhatsNewActivity) this.target;
                    activity.finish();
                    // Called right after finish, so this pair of animations is used for the
                    // closing transition.
                    activity.overridePendingTransition(R.anim.enter_fade_in, R.anim.exit_to_bottom);
                    return;
                }
        }
    }

    public ViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
