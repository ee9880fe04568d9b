/*
 * Hosts a TaskDetailFragment in a themed activity, handing it the launching intent's extras as its
 * arguments.
 */
package com.ixtadex.inspect4all.installed.main.activity.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.task2.TaskDetailFragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

public class TaskDetailActivity extends ThemedActivity {
	public static final int DEFAULT_OPTION = 0;

	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setThemedContentView();

		// A new fragment is created on each onCreate, only after setThemedContentView has run.
		Fragment fragment = new TaskDetailFragment();
		fragment.setArguments( getIntent().getExtras() );
		showFragment( fragment );
	}
}
