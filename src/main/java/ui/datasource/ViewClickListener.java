/*
 * Handles clicks for several screens, with an action code chosen at construction deciding which
 * target type is cast and what runs. A click reloads the data source search setup, closes one of
 * two dialogs, shows a no-connection error, flips a draft list's sort order and reloads it, or
 * closes a notification detail screen. The default branch closes the what's-new activity with
 * custom animations. Each branch casts the stored target to the type it needs, so a target of the
 * wrong type throws ClassCastException on click.
 */
package ui.datasource;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.sydavo.SydaVoDialog;
import app.list.DraftListFragment;
import app.observe.CalendarAdapter;
import app.document.DocumentShareDialog;
import app.notification.NotificationDetailFragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;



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
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached to a context.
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
                    // Only shows the no-connection error string as a long toast; nothing is
                    // retried.
                    Fragment fragment = (BrataTraChildFragment) this.target;
                    // 1 is Toast.LENGTH_LONG
                    Toast.makeText(fragment.getContext(), R.string.error_no_connection, 1).show();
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
                    // The flag must flip before buildQuery so that the new query reflects the
                    // new sort direction.
                    fragment.ascending ^= true;
                    // The toggle turns true into false and false into true, and the same adapter
                    // then takes the rebuilt query.
                    CalendarAdapter adapter = fragment.adapter;
                    adapter.updateQuery(fragment.buildQuery());
                    return;
                }
            case 7:
                {
                    Fragment fragment = (NotificationDetailFragment) this.target;
                    Activity activity = fragment.getActivity();
                    // A detached fragment has no activity, and the click is then ignored.
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }
            // Any action other than 0, 1, 2, 4, 5 and 7 lands here.
            default:
                {
                    Activity activity = (WhatsNewActivity) this.target;
                    // overridePendingTransition is called right after finish so it sets the
                    // closing transition; the two resources become the enter animation of the
                    // screen underneath and the exit animation of this one.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.enter_fade_in, R.anim.exit_to_bottom);
                    return;
                }
        }
    }

    /**
     * Takes the target first and the action second, the reverse of the field order.
     */
    public ViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
