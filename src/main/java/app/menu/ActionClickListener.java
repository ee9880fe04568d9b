/*
 * Handles clicks for one drawer action, picked by the id given at construction. Id 0 requests an
 * immediate forced sync when the device is online and, if the wifi-only preference is on, using
 * Wi-Fi; otherwise it plays a jump animation on the sync item's progress view. Id 1 has the host
 * activity close the drawer and show the tasks screen, then highlights the info item. Id 2 opens
 * the demo-request dialog, and any other id opens user settings.
 */
package app.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.account.SyncAccount;
import app.accounts.AccountManagerHelper;
import app.ui.options.UserSettingsDialogFragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.demo.RequestDemoFragment;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    public final int id;
    public final MainDrawerFragment fragment;

    public ActionClickListener(MainDrawerFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = this.id;

        MainDrawerFragment fragment = this.fragment;

        if (id == 0)
        {
            Context context = fragment.getContext();

            // Check that we are online
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no default network, so this counts as offline.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            // Check that, if user asks for wifi synchronization only, we are connected to a WiFi
            boolean canSync = isConnected
                    && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false)
                    || connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
            // Sync is allowed when connected and either wifi-only is off (false when unset) or the
            // active network is Wi-Fi; e.g. wifi-only on while using mobile data falls to the else
            // branch.
            if (canSync) {
                // Launch synchronization
                // add flags to force synchronization request
                new AccountManagerHelper(fragment.requireContext());
                Bundle settingsBundle = new Bundle();
                int type = 2;
                // sync_type is stored as 2 - 1 = 1; the FORCE and EXPEDITED extras ask the sync
                // framework to run this request now rather than on its own schedule.
                settingsBundle.putInt("sync_type", type - 1);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                // The authority string must match the provider the sync adapter is registered for,
                // with the account taken from the SyncAccount singleton.
                ContentResolver.requestSync(SyncAccount.instance.account, "com.ixtadex.inspect4all.provider", settingsBundle);
            } else {
                // Launch error animation
                View progress = Objects.requireNonNull(fragment.binding).synchronizationItem.getProgress();
                progress.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.jump));
            }
        }
        else if (id == 1)
        {
            // Firstly notify the listener
            MainDrawerFragment.MainDrawerHost listener = fragment.listener;
            if (listener != null) {
                // The cast requires the host to be MainActivity; any other host type throws
                // ClassCastException here.
                MainActivity mainActivity = (MainActivity)listener;
                mainActivity.closeDrawer();
                mainActivity.showFragment(mainActivity.tasksFragment, "tasks", false, false);
                mainActivity.setOptionsMenuVisible(true);
            }

            // Secondly update the display
            Objects.requireNonNull(fragment.binding);
            // The highlight runs even when no host is attached; requireNonNull above throws
            // NullPointerException if the fragment's view binding is gone.
            fragment.selectItem(fragment.binding.infoItem);
        }
        else if (id == 2)
        {
            // Both dialogs are shown on the parent fragment manager under fixed tags.
            new RequestDemoFragment().show(fragment.getParentFragmentManager(), "RequestDemoFragment");
        }
        else
        {
            new UserSettingsDialogFragment().show(fragment.getParentFragmentManager(), "UserSettingsDialog");
        }
    }
}
