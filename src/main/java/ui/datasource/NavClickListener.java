/*
 * Routes a click to one of several screens, with an action code fixed at construction choosing the
 * branch. Depending on the code, a click asks the data source activity to go back, runs the
 * finalize step of the draft editor's current fragment, dismisses a dialog, ends a finished
 * draft's task, passes a case or document to its listener, or resets a task list to the current
 * month. Each branch casts the single stored target to its own type and checks for a null host or
 * listener where one applies before acting.
 */
package ui.datasource;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.task2.TaskListFragment;
import app.observe.CalendarAdapter;
import app.sydavo.SydaVoDialog;
import app.draft.SectionDrawerFragment;
import app.webbridge.BridgeListener;
import app.model.Entity;
import app.model.DocumentEntity;
import app.drafts.FinishedDraftFragment;
import app.model.CaseEntity;
import app.document.DocumentShareDialog;
import app.document.DocumentItemHolder;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;


import org.joda.time.DateTime;

/**
 * The target must match the class the chosen branch casts to; any action other than 0, 2, 3, 4,
 * 5, 7, 8 and 10 does nothing.
 */
public final class NavClickListener implements View.OnClickListener {
    // Selects which kind of target this listener serves and what a click does
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Each case returns on its own, so no branch ever runs into the next.
        switch (this.action) {
            case 0:
                {
                    Fragment fragment = (DataSourceFragment) this.target;
                    ComponentActivity activity = fragment.getActivity();
                    // getActivity returns null once the fragment is detached, and the click is
                    // then ignored.
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return;
                }
            case 2:
                {
                    // The callbacks are read at click time, and when the drawer holds none the
                    // click does nothing.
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
                    // Cases 3 and 7 both only dismiss; they differ just in the dialog type the
                    // target must be.
                    DialogFragment dialog = (SydaVoDialog) this.target;
                    dialog.dismiss();
                    return;
                }
            case 4:
                {
                    Fragment fragment = (FinishedDraftFragment) this.target;
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // finishAndRemoveTask ends the whole task and removes it from the recent
                        // tasks list, not just this activity.
                        activity.finishAndRemoveTask();
                    }
                    return;
                }
            case 5:
                {
                    BrataTraChildFragment fragment = (BrataTraChildFragment) this.target;
                    BrataTraChildFragment.BrataTraListener listener = fragment.listener;
                    // Selection needs both a listener and a loaded case entity; if either is null
                    // the click is dropped without notice.
                    if (listener != null) {
                        CaseEntity caseEntity = fragment.caseEntity;
                        if (caseEntity != null) {
                            listener.onCaseSelected(caseEntity);
                        }
                    }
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
                    // A holder without an item listener ignores the click.
                    if (listener != null) {
                        Entity entity = (Entity) holder.item;
                        // The holder's entity must be a DocumentEntity; a null entity is passed on
                        // as null.
                        listener.onDocumentClick((DocumentEntity) entity);
                    }
                    return;
                }
            case 10:
                {
                    TaskListFragment fragment = (TaskListFragment) this.target;
                    fragment.pendingScrollToToday = true;
                    // Moves the shown month to its first day at midnight in the default time zone;
                    // for example, a click at 15:40 on the 17th gives 00:00 on the 1st of that
                    // month.
                    fragment.monthShown = new DateTime().withDayOfMonth(1).withTimeAtStartOfDay();
                    // The fragment's adapter must already be set when the click arrives, because
                    // it is used directly.
                    CalendarAdapter adapter = fragment.adapter;
                    adapter.updateQuery(fragment.buildTaskQuery());
                    return;
                }
        }
    }

    /**
     * Takes the target first and the action second, the reverse of the field order.
     */
    public NavClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
