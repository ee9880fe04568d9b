/*
 * Two what's-new actions chosen by code: 0 logs the open, stores the current what's-new version
 * and launches WhatsNewActivity sliding in from the bottom, and any other code reports the click
 * to the view model.
 */
package app.forms;

import android.content.Intent;
import android.view.View;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;

import session.SessionManager;

public final class WhatsNewClickListener implements View.OnClickListener {
    public final int action;
    public final FormsFragment fragment;

    public WhatsNewClickListener(FormsFragment formsFragment, int i) {
        this.action = i;
        this.fragment = formsFragment;
    }

    @Override
    public final void onClick(View view) {
        FormsFragment formsFragment;
        switch (this.action) {
            case 0:
                formsFragment = this.fragment;
                // While getActivity() is null the click is dropped without logging or saving.
                if (formsFragment.getActivity() != null) {
                    SessionManager.getInstance().logEvent(formsFragment.getActivity(), "Dashboard", "OpenWhatsNew");
                    WhatsNewViewModel whatsNewViewModel = formsFragment.viewModel;
                    whatsNewViewModel.saveWhatsNewVersion(formsFragment.requireActivity());
                    formsFragment.startActivity(new Intent(formsFragment.getActivity(), WhatsNewActivity.class), null);
                    // Calling overridePendingTransition right after startActivity applies the
                    // enter and exit animations to this launch; startActivity is given a null
                    // options bundle.
                    formsFragment.requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_fade_out);
                    return;
                }
                return;
            default:
                formsFragment = this.fragment;
                DashboardViewModel dashboardViewModel = formsFragment.viewModel;
                dashboardViewModel.onWhatsNewClicked();
                return;
        }
    }
}
