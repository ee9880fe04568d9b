package ui.datasource;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import actions.FragmentAction;
import adapters.ItemAdapter;
import app.task2.TaskListFragment;
import base.BaseActivity;
import camera.CameraFragment;
import details.DetailsFragment;
import app.sydavo.SydaVoDialog;
import app.draft.SectionDrawerFragment;
import app.webbridge.BridgeListener;
import app.model.Entity;
import app.model.DocumentEntity;
import entities.Task;
import app.drafts.FinishedDraftFragment;
import app.model.CaseEntity;
import app.document.DocumentShareDialog;
import overview.OverviewFragment;
import app.document.DocumentItemHolder;
import app.helper.endpoints.PermissionFragment;
import schedule.MonthFragment;
import taskeditor.TaskDatePickerDialog;
import taskeditor.TaskDateSetListener;
import app.dialog.TaskEditorFragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * The target must match the class the chosen branch casts to, and any action outside 0 to 11 is
 * handled as the task date picker.
 */
public final class NavClickListener implements View.OnClickListener {
    // Selects which kind of target this listener serves and what a click does
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    Fragment fragment = (DataSourceFragment) this.target;
                    ComponentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // The click is ignored once the fragment has no activity.
                        activity.onBackPressed();
                    }
                    return;
                }
            case 1:
                {
                    Fragment fragment = (DetailsFragment) this.target;
                    ComponentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return;
                }
            case 2:
                {
                    SectionDrawerFragment.SectionCallbacks listener = ((SectionDrawerFragment) this.target).mCallbacks;
                    if (listener != null) {
                        // Whatever is set as the drawer host must be a DraftEditorActivity, or
                        // the click throws.
                        DraftEditorActivity activity = (DraftEditorActivity) listener;
                        if (activity.currentFragment != null) {
                            // Both the closing and the finalize are skipped until the activity
                            // shows an editor or finalize fragment.
                            activity.closeDrawer();
                            ((BridgeListener) activity.currentFragment).onFinalize();
                        }
                    }
                    return;
                }
            case 3:
                {
                    DialogFragment dialog = (SydaVoDialog) this.target;
                    dialog.dismiss();
                    return;
                }
            case 4:
                {
                    Fragment fragment = (FinishedDraftFragment) this.target;
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Unlike finish, this also removes the task from the recent apps list.
                        activity.finishAndRemoveTask();
                    }
                    return;
                }
            case 5:
                {
                    BrataTraChildFragment fragment = (BrataTraChildFragment) this.target;
                    BrataTraChildFragment.Listener listener = fragment.listener;
                    if (listener != null) {
                        CaseEntity caseEntity = fragment.caseEntity;
                        // Nothing happens unless both the listener and the case are set.
                        if (caseEntity != null) {
                            listener.onCaseClicked(caseEntity);
                        }
                    }
                    return;
                }
            case 6:
                {
                    OverviewFragment fragment = (OverviewFragment) this.target;
                    fragment.getViewModel().onNegativeClick();
                    return;
                }
            case 7:
                {
                    DialogFragment dialog = (DocumentShareDialog) this.target;
                    dialog.dismiss();
                    return;
                }
            case 8:
                {
                    DocumentItemHolder holder = (DocumentItemHolder) this.target;
                    DocumentItemHolder.ItemListener listener = holder.getItemListener();
                    if (listener != null) {
                        Entity entity = (Entity) holder.item;
                        // The holder's entity must be a DocumentEntity; a null entity is passed on
                        // as null.
                        listener.onDocumentClick((DocumentEntity) entity);
                    }
                    return;
                }
            case 9:
                {
                    MonthFragment fragment = (MonthFragment) this.target;
                    // The month moves first, so the title, the sync request and the list all use
                    // the new value.
                    fragment.monthShown = fragment.monthShown.minusMonths(1);
                    fragment.updateMonthTitle();
                    DateTime monthShown = fragment.monthShown;
                    fragment.requestSync(2, monthShown);
                    ItemAdapter adapter = fragment.adapter;
                    adapter.setItems(fragment.buildItems());
                    return;
                }
            case 10:
                {
                    TaskListFragment fragment = (TaskListFragment) this.target;
                    fragment.jumpToToday = true;
                    // Any moment in the current month becomes day 1 at 00:00 in the default time
                    // zone, e.g. the 17th at 14:30 becomes the 1st at 00:00.
                    fragment.month = new DateTime().withDayOfMonth(1).withTimeAtStartOfDay();
                    ItemAdapter adapter = fragment.adapter;
                    adapter.setItems(fragment.buildItems());
                    return;
                }
            case 11:
                {
                    Fragment fragment = (CameraFragment) this.target;
                    // A missing activity is passed on as null.
                    PermissionFragment.requestPermission((BaseActivity) fragment.getActivity(), "android.permission.CAMERA", new FragmentAction(fragment, 4));
                    return;
                }
            default:
                {
                    TaskEditorFragment fragment = (TaskEditorFragment) this.target;
                    Task task = fragment.task;
                    // The calendar keeps the task date's time zone and uses the default locale.
                    Calendar calendar = task.date.toCalendar(Locale.getDefault());
                    Context context = fragment.requireContext();
                    TaskDateSetListener listener = new TaskDateSetListener(calendar, fragment);
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, with January as 0, and is passed on unchanged.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    new TaskDatePickerDialog(context, listener, year, month, day).show();
                    return;
                }
        }
    }

    public NavClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
