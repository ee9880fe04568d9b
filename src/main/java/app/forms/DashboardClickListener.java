/*
 * Serves two dashboard buttons through one listener picked by action code: 0 opens the template
 * activity through the fragment, and every other code reports a new-form click to the fragment's
 * view model.
 */
package app.forms;

import android.view.View;

public final class DashboardClickListener implements View.OnClickListener {
    public final int action;
    public final FormsFragment fragment;

    public DashboardClickListener(FormsFragment formsFragment, int i) {
        this.action = i;
        this.fragment = formsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FormsFragment formsFragment = this.fragment;
                formsFragment.openTemplateActivity();
                return;
            default:
                FormsFragment formsFragment2 = this.fragment;
                DashboardViewModel dashboardViewModel = formsFragment2.viewModel;
                dashboardViewModel.onNewFormClicked();
                return;
        }
    }
}
