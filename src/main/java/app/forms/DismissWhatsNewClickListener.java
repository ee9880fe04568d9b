/*
 * Two dismiss actions chosen by code: 0 closes the what's-new card by logging the event, storing
 * the current what's-new version and hiding the content, and any other code asks the view model to
 * dismiss the rating banner.
 */
package app.forms;

import android.view.View;

import screen.MainScreenBinding;
import session.SessionManager;

public final class DismissWhatsNewClickListener implements View.OnClickListener {
    public final int action;
    public final FormsFragment fragment;

    public DismissWhatsNewClickListener(FormsFragment formsFragment, int i) {
        this.action = i;
        this.fragment = formsFragment;
    }

    @Override
    public final void onClick(View view) {
        FormsFragment formsFragment;
        switch (this.action) {
            case 0:
                formsFragment = this.fragment;
                SessionManager.getInstance().logEvent(formsFragment.getActivity(), "Dashboard", "DismissWhatsNew");
                WhatsNewViewModel whatsNewViewModel = formsFragment.viewModel;
                // requireActivity throws IllegalStateException once the fragment is detached, so a
                // click at that point never reaches the hide step below.
                whatsNewViewModel.saveWhatsNewVersion(formsFragment.requireActivity());
                MainScreenBinding mainScreenBinding = formsFragment.binding;
                mainScreenBinding.contentLayout.setVisibility(8);
                return;
            default:
                formsFragment = this.fragment;
                DashboardViewModel dashboardViewModel = formsFragment.viewModel;
                dashboardViewModel.onRatingDismissed();
                return;
        }
    }
}
