/*
 * Hosts a new-draft editor screen. After the themed setup it passes the launching intent's extras
 * to a NewDraftFragment as arguments, registers itself as the fragment's drawer listener, and
 * places the fragment in the themed container.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.os.Bundle;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import draft.NewDraftFragment;
import drawer.DrawerListener;
import ui.FragmentHelper;

public class NewDraftActivity extends ThemedActivity implements DrawerListener {

    public static final int NO_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();

        NewDraftFragment editorFrag = new NewDraftFragment();
        editorFrag.setArguments(getIntent().getExtras());
        editorFrag.listener = this;
        FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.themed_container, editorFrag, null);
    }
}
