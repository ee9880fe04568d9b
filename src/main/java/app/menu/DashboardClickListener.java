/*
 * Handles clicks for one drawer entry, picked by the constructor id. Id 0 shows the drafts screen
 * and highlights the help item. Id 1 shows notifications and highlights the reports item. Any
 * other id bounces the second register item's icon and starts a pricing content-redirect task that
 * reports back through a MainDrawerMessageCallback wrapping this fragment. Screen changes go
 * through the host activity only when a host listener is attached, but the highlight always runs.
 */
package app.menu;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.task.ContentRedirectTask;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.installed.main.MainActivity;

import java.util.Objects;

public final class DashboardClickListener implements View.OnClickListener {

    public final int id;
    public final MainDrawerFragment fragment;

    public DashboardClickListener(MainDrawerFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = this.id;

        MainDrawerFragment fragment = this.fragment;

        if (id == 0)
        {
            // Firstly notify the listener
            MainDrawerFragment.MainDrawerHost listener = fragment.listener;
            if (listener != null) {
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                mainActivity.showFragment(mainActivity.draftsFragment, "drafts", false, false);
                mainActivity.setOptionsMenuVisible(true);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            // Runs without a host too; requireNonNull above throws if the fragment's view binding
            // has been released.
            fragment.selectItem(fragment.binding.helpItem);
        }
        else if (id == 1)
        {
            // Firstly notify the listener
            MainDrawerFragment.MainDrawerHost listener = fragment.listener;
            if (listener != null) {
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                mainActivity.showFragment(mainActivity.notificationsFragment, "notifications", false, false);
                mainActivity.setOptionsMenuVisible(true);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            fragment.selectItem(fragment.binding.reportsItem);
        }
        else
        {
            View icon = Objects.requireNonNull(fragment.binding).secondRegisterItem.icon;
            // The animation starts before the task so the icon responds at once, whatever the
            // task's outcome.
            icon.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.jump));

            // execute() starts the task; its result goes to the callback, which holds this
            // fragment.
            new ContentRedirectTask(fragment.requireContext(), ContentRedirectRequest.ContentRedirectAlias.Pricing, new MainDrawerMessageCallback(fragment)).execute();
        }
    }
}
