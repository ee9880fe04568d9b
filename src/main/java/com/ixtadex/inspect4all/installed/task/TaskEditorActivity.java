/*
 * Hosts a TaskEditorFragment, reusing the one found under the "editor_fragment" tag or creating
 * one that receives the intent's extras as arguments, then retains and shows it under that tag.
 */
package com.ixtadex.inspect4all.installed.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import app.dialog.TaskEditorFragment;

public class TaskEditorActivity extends ThemedActivity {
	public static final int defaultValue;
    static {
        defaultValue = 0;
    }

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setThemedContentView();
		// The tag lookup returns the fragment kept after recreation, so the editor is not rebuilt.
		Fragment fragment=(TaskEditorFragment)getSupportFragmentManager().findFragmentByTag("editor_fragment");
		if (fragment==null) {
			fragment=new TaskEditorFragment();
			fragment.setArguments(getIntent().getExtras());
		}
		// Retaining the instance keeps the editor fragment's fields across configuration changes.
		fragment.setRetainInstance(true);
		showFragment(fragment,"editor_fragment",false,false);
	}
}
