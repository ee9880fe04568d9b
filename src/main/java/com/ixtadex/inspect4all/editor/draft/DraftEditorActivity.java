/*
 * Activity for editing a draft, started from an intent that carries a draft or a form. It hosts a
 * section drawer, an editor fragment and a finalize fragment, and puts an editable draft title in
 * the toolbar. onCreate reuses fragments that the fragment manager finds by tag, or creates new
 * ones, and in every case rewires their references to this activity and the drawer.
 * currentFragment receives title and save calls through casts to DraftEditorCallbacks, so whatever
 * it holds must implement that interface.
 */
package com.ixtadex.inspect4all.editor.draft;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getkeepsafe.taptargetview.TapTarget;

import app.callbacks2.DraftEditorHost;
import app.dispatch.DispatchingCallback;
import app.drawer.DrawerActivity;
import app.finalize.DraftFinalizeFragment;
import app.draft.Section;
import app.draft.SectionDrawerFragment;
import app.account.Configuration2;
import app.tutorial.TutorialPrefs;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import app.model.DraftEntity;
import app.model.FormEntity;

import navigation.Navigation;

public class DraftEditorActivity extends DrawerActivity
		implements DraftEditorHost, SectionDrawerFragment.SectionCallbacks, View.OnFocusChangeListener {

	public static final int VERSION = 0;

	public SectionDrawerFragment drawer;
	public EditText titleEdit;

	public DraftEditorFragment editor;
	public DraftFinalizeFragment finalizer;

	public ThemedFragment currentFragment;

	/*
	 * Intents
	 */

	public static Intent createDraftIntent(Context caller, DraftEntity d) {
		// The whole extras bundle becomes the arguments of a newly created editor fragment in
		// onCreate.
		Intent i = new Intent(caller, DraftEditorActivity.class);
		i.putExtra("draft", d);
		return i;
	}

	public static Intent createFormIntent(Context caller, FormEntity f) {
		Intent i = new Intent(caller, DraftEditorActivity.class);
		i.putExtra("form", f);
		return i;
	}

	public final Intent createHomeIntent() {
		// CLEAR_TOP finishes any activities above an existing home activity in the task, so the
		// user lands back on home.
		Intent home = new Intent(this, Navigation.getHomeActivity());
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return home;
	}

	/*
	 * Override
	 */

	@Override
	public final void onBackPressed() {
		// On the editor, the first back press opens the drawer and a press with the drawer open
		// asks currentFragment to save. On the finalizer, back returns to the editor. Any other
		// case gets the default behavior.
		if(editor != null && editor.isAdded() && editor.isVisible()) {
			if(!isDrawerOpen()) {
				openDrawer();
			}
			else {
				((DraftEditorCallbacks) currentFragment).onSaveRequested();
			}
		}
		else if(finalizer != null && finalizer.isAdded() && finalizer.isVisible()) {
			showEditorFragment();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity enters from the bottom; onPause plays the matching exit to the bottom.
		overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

		/*
		 * Drawer navigation
		 */

		setupDrawer();

		/*
		 * Toolbar and view
		 */

		ActionBar bar = getSupportActionBar();
		if(bar != null) {
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayUseLogoEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			// The editable draft title is the toolbar's custom view.
			bar.setCustomView(R.layout.draft_editor_toolbar_title);
			bar.setDisplayHomeAsUpEnabled(true);

			Toolbar parent = (Toolbar) bar.getCustomView().getParent();
			// No content insets, so the custom title view reaches both edges.
			parent.setContentInsetsAbsolute(0, 0);
			parent.getContentInsetEnd();
			parent.setPadding(0, 0, 0, 0);

			titleEdit = bar.getCustomView().findViewById(R.id.draft_editor_title);
			titleEdit.setTextColor(Configuration2.instance.colors.whiteColor);
			titleEdit.setOnFocusChangeListener(this);
			// mutate gives this EditText its own drawable state, so the filter does not spread to
			// other views that share the same background.
			titleEdit.getBackground().mutate().setColorFilter(
					Configuration2.instance.colors.whiteColor,
					PorterDuff.Mode.SRC_ATOP);
		}

		/*
		 * Fragment drawer
		 */

		FragmentManager fm = getSupportFragmentManager();
		SectionDrawerFragment currentDrawer = (SectionDrawerFragment) fm.findFragmentByTag("drawer");

		// Fragment fields are not restored with the fragment, so mCallbacks is set again on a
		// drawer the manager restored after recreation.
		if(currentDrawer == null) {
			drawer = new SectionDrawerFragment();
			drawer.mCallbacks = this;
			fm.beginTransaction().add(R.id.themed_drawer, drawer, "drawer").commit();
		}
		else {
			drawer = currentDrawer;
			drawer.mCallbacks = this;
		}

		/*
		 * Fragment editor
		 */

		Bundle extras = getIntent().getExtras();
		DraftEditorFragment currentEditor = (DraftEditorFragment) fm.findFragmentByTag("editor");

		// Only a new editor is shown here; a restored editor is already attached, but it still
		// needs its activity, drawer and currentFragment links set again.
		if(currentEditor == null) {
			editor = new DraftEditorFragment();
			editor.setArguments(extras);
			editor.activity = this;
			editor.sectionsView = drawer;
			currentFragment = editor;
			showFragment(editor, "editor", false, false);
		}
		else {
			editor = currentEditor;
			editor.activity = this;
			editor.sectionsView = drawer;
			currentFragment = editor;
		}

		/*
		 * Fragment finalize
		 */

		DraftFinalizeFragment currentFinalize = (DraftFinalizeFragment) fm.findFragmentByTag("finalize");

		// The finalizer is created but not added here; it only gets its callback and drawer
		// references.
		if(currentFinalize == null) {
			finalizer = new DraftFinalizeFragment();
			finalizer.setActivityCallback(this);
			finalizer.setSectionsView(drawer);
		}
		else {
			finalizer = currentFinalize;
			finalizer.setActivityCallback(this);
			finalizer.setSectionsView(drawer);
		}
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// When the title loses focus, an empty field is refilled with the hint text while "" is
		// committed; otherwise the typed title is committed.
		if(!hasFocus) {
			String title = titleEdit.getText().toString();
			if(title != null) {
				if(title.isEmpty()) {
					titleEdit.setText(titleEdit.getHint());
					((DraftEditorCallbacks) currentFragment).onTitleCommitted("");
				}
				else {
					((DraftEditorCallbacks) currentFragment).onTitleCommitted(title);
				}
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// Clearing focus fires onFocusChange, so an edited title is committed before the menu item
		// is handled.
		if (titleEdit.hasFocus()) {
			titleEdit.clearFocus();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The exit animation is used only when the activity is finishing, not when another
		// activity merely covers it.
		if(isFinishing()) {
			overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		TutorialPrefs tutorial = new TutorialPrefs(this);
		// The tutorial points at the toolbar navigation icon, which opens the drawer, and is
		// requested on every start.
		tutorial.showTutorial(5, this,
				TapTarget.forToolbarNavigationIcon(
						toolbar,
						getString(R.string.tutorial_editor_drawer_title),
						getString(R.string.tutorial_editor_drawer_subtitle)),
				new DispatchingCallback(this, 9));
	}

	/*
	 * View helpers
	 */

	public final void setTitleEditable(boolean editable) {
		// All four flags change together, so a non-editable title neither takes focus from touch
		// nor shows a cursor.
		titleEdit.setEnabled(editable);
		titleEdit.setCursorVisible(editable);
		titleEdit.setFocusable(editable);
		titleEdit.setFocusableInTouchMode(editable);
	}

	public final void setTitleText(String title) {
		// The first title set becomes the hint. For example, after setTitleText("Site A"),
		// clearing the field and leaving it puts "Site A" back as the text.
		if (titleEdit.getHint() == null)
			titleEdit.setHint(title);
		titleEdit.setText(title);
	}

	/**
	 * The title is made editable again and its white filter reapplied before the editor replaces
	 * the container. The back-stack entry makes a pop use the enter_from_right and exit_to_left
	 * animations.
	 */
	public final void showEditorFragment() {
		setTitleEditable(true);
		currentFragment = editor;

		Configuration2 config = Configuration2.instance;
		titleEdit.getBackground().mutate().setColorFilter(
				config.colors.whiteColor,
				PorterDuff.Mode.SRC_ATOP);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
				R.anim.enter_from_right, R.anim.exit_to_left);
		transaction.replace(R.id.themed_container, editor, "editor");
		transaction.addToBackStack("editor");
		transaction.commit();
	}

	/**
	 * A section was picked in the drawer; the drawer closes so the form shows the section.
	 */
	public final void onSectionChanged() {
		closeDrawer();
	}

	/**
	 * The title goes to currentFragment, which must implement DraftEditorCallbacks or the cast
	 * fails.
	 */
	public final void submitTitle(String title) {
		((DraftEditorCallbacks) currentFragment).onTitleEdited(title);
	}

	public interface DraftEditorCallbacks {
		void onCancelRequested();

		void onDiscardRequested();

		void onSaveRequested();

		void onTitleCommitted(String title);

		void onTitleEdited(String title);

		void onDrawerItemSelected(Section section);
	}
}
