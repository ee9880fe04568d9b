/*
 * Shows the licenses screen by setting up the drawer and title, then placing a new
 * LicensesFragment in the themed container.
 */
package com.ixtadex.inspect4all.installed.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.options.LicensesFragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

/**
 * 程序自带的库的声明
 */
public class LicensesActivity extends ThemedActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ThemedActivity activity = this;

        activity.setupDrawer();
        activity.setTitleRes(R.string.generic_label_licenses);

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // There is no saved-state check, so every creation, including recreation, replaces any
        // restored fragment with a fresh one.
        transaction.replace(R.id.themed_container, new LicensesFragment(), null);
        transaction.commit();
    }
}
