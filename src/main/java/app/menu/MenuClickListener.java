/*
 * Handles clicks for one drawer menu entry, picked by the constructor id. Ids 0 to 2 have the host
 * activity close the drawer, swap in the forms, documents or cases screen, and then highlight the
 * logout, profile or dashboard item respectively. The cases screen passes true as the last
 * showFragment argument and hides the options menu, where the other two show it. Any other id
 * bounces the register item's icon and starts the onboarding flow in forced-register mode. The
 * highlight runs even with no host attached.
 */
package app.menu;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtadex.inspect4all.OnboardingActivity;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.MainActivity;

import java.util.Objects;

public final class MenuClickListener implements View.OnClickListener {

    public final int id;
    public final MainDrawerFragment fragment;

    public MenuClickListener(MainDrawerFragment fragment, int id) {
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
                // The cast requires the host to be MainActivity; any other host type throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                mainActivity.showFragment(mainActivity.formsFragment, "forms", false, false);
                mainActivity.setOptionsMenuVisible(true);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            // Highlighting happens after the screen swap and needs the view binding;
            // requireNonNull above throws if it has been released.
            fragment.selectItem(fragment.binding.logoutItem);
        }
        else if (id == 1)
        {
            // Firstly notify the listener
            MainDrawerFragment.MainDrawerHost listener = fragment.listener;
            if (listener != null) {
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                mainActivity.showFragment(mainActivity.documentsFragment, "documents", false, false);
                mainActivity.setOptionsMenuVisible(true);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            fragment.selectItem(fragment.binding.profileItem);
        }
        else if (id == 2)
        {
            // Firstly notify the listener
            MainDrawerFragment.MainDrawerHost listener = fragment.listener;
            if (listener != null) {
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                // Only this branch passes true as the fourth argument, and it is the only one that
                // hides the options menu below.
                mainActivity.showFragment(mainActivity.caseTabsFragment, "cases", false, true);
                mainActivity.setOptionsMenuVisible(false);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            // The dashboard item is highlighted for the cases screen.
            fragment.selectItem(fragment.binding.dashboardItem);
        }
        else
        {
            // The bounce plays on the drawer's register icon before onboarding starts.
            View icon = Objects.requireNonNull(fragment.binding).registerItem.icon;
            icon.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.jump));

            // Uses the fragment's required context, which throws if the fragment is no longer
            // attached.
            OnboardingActivity.Companion.startForceRegister(fragment.requireContext());
        }
    }
}
