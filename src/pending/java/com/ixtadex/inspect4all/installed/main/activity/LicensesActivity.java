package com.ixtadex.inspect4all.installed.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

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

        activity.setupToolbar();
        activity.setToolbarTitle(R.string.generic_label_licenses);

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Places the licenses fragment in the themed container with no tag and commits the
        // transaction.
        final a_2 transaction = new a_2(fragmentManager);
        transaction.f(R.id.themed_container, new LicensesFragment(), null);
        transaction.d();
    }
}
