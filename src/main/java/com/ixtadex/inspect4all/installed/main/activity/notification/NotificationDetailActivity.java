/*
 * Hosts a NotificationDetailFragment in a themed activity, handing it the launching intent's
 * extras as its arguments.
 */
package com.ixtadex.inspect4all.installed.main.activity.notification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.notification.NotificationDetailFragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

public class NotificationDetailActivity extends ThemedActivity {
	public static final int DEFAULT_OPTION = 0;

	@Override
	public final void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setThemedContentView();

		Fragment fragment = new NotificationDetailFragment();
		// Passes the intent extras through unchanged; when the intent has no extras, the
		// fragment's arguments are null.
		fragment.setArguments( getIntent().getExtras() );
		showFragment( fragment );
	}
}
