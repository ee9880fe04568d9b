/*
 * Handles swipe-to-refresh on the dashboard. It requests a short sync only when a network is
 * connected or connecting and, if the Wi-Fi only preference is on, only when that network is
 * Wi-Fi. In every other case it switches the refresh indicator off at once.
 */
package app.forms;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.drawer.DrawerActivity;
import screen.MainScreenBinding;
import app.sync.SyncScheduler;
import tutorial.Tutorial;

/**
 * Also ends the tutorial: it clears tutorialShown and opens the drawer, so getActivity() must be a
 * DrawerActivity.
 */
public final class DashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Tutorial.TutorialListener {
    public final FormsFragment fragment;

    public DashboardRefreshListener(FormsFragment formsFragment) {
        this.fragment = formsFragment;
    }

    @Override
    public final void onTutorialFinished() {
        FormsFragment formsFragment = this.fragment;
        formsFragment.tutorialShown = false;
        DrawerActivity drawerActivity = (DrawerActivity) formsFragment.getActivity();
        drawerActivity.openDrawer();
    }

    @Override
    public final void onRefresh() {
        FormsFragment formsFragment = this.fragment;
        Context context = formsFragment.getContext();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int i = 0;
        // With no active network this is 0 and the preference check is skipped.
        int i2 = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() ? 1 : 0;
        if (i2 != 0) {
            // In the check below, type 1 is ConnectivityManager.TYPE_WIFI, and the preference
            // counts as false when it was never set.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // with the Wi-Fi only preference, sync only on a Wi-Fi connection
            if (!(defaultSharedPreferences.getBoolean("preference_wifi_only", false) && 1 != connectivityManager.getActiveNetworkInfo().getType())) {
                i = 1;
            }
        }
        // Only the no-sync path stops the indicator; when a sync is requested, this method leaves
        // it spinning.
        if (i == 0) {
            MainScreenBinding mainScreenBinding = formsFragment.binding;
            mainScreenBinding.refreshLayout.setRefreshing(false);
            return;
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        new SyncScheduler(formsFragment.requireContext()).requestSyncShort();
    }
}
