/*
 * Parent screen for a case's notes. It shows the case name as its title and, for an open case,
 * adds the notes child under a fixed tag with the case in its arguments; for a missing or closed
 * case it removes any existing child. The child's three callbacks are dropped when the host
 * activity is not a CaseDetailListener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.CaseNoteEntity;
import app.model.CaseEntity;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

/**
 * Hosts BrataTraChildFragment and forwards its callbacks to the activity's CaseDetailListener.
 */
public class BrataTraFragment extends ThemedFragment implements BrataTraChildFragment.BrataTraListener {

	@BindView(R.id.title)
	public TextView titleTextView;
	@BindView(R.id.notes_fragment_container)
	public FrameLayout fragmentContainer;

	@Nullable
	public CaseDetailFragment.CaseDetailListener detailListener;

	@Override
	public void onViewCreated(@NonNull View fragmentView, @Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(false);

		Bundle arguments = getArguments();

		if (arguments == null) {
			return;
		}

		FragmentManager fm = getChildFragmentManager();
		// Looking up the tag first avoids adding a second child when the view is recreated and the
		// fragment manager has already restored the child.
		BrataTraChildFragment childFragment =
				(BrataTraChildFragment) fm.findFragmentByTag("notes_child_fragment_key");
		CaseEntity caseEntity = arguments.getParcelable("argument_key_case_entity");

		// A missing or closed case gets no child, so it has neither a notes list nor a composer.
		// For example, a case that has been closed loses its restored child here.
		if (caseEntity == null || caseEntity.isClosed()) {
			if (childFragment != null) {
				fm.beginTransaction()
						.remove(childFragment)
						.commit();
			}
		}
		else {
			titleTextView.setText(caseEntity.name);
			if (childFragment == null) {
				childFragment = new BrataTraChildFragment();
				Bundle args = new Bundle();
				args.putParcelable("argument_key_case_entity", caseEntity);
				childFragment.setArguments(args);
				fm.beginTransaction()
						.add(R.id.notes_fragment_container, childFragment,
								"notes_child_fragment_key")
						.commit();
			}
			// Set every time, including on a restored child, because listener is a plain field and
			// is not restored with the child.
			childFragment.listener = this;
		}


	}

	@Override
	public void onCaseSelected(@NonNull CaseEntity caseData) {
		if (detailListener != null) {
			detailListener.selectCase(caseData);
		}
	}

	@Override
	public void onDocumentSelected(@NonNull CaseNoteEntity caseNoteData) {
		if (detailListener != null) {
			detailListener.openDocument(caseNoteData);
		}
	}

	@Override
	public void onMessageSent(@NonNull String message) {
		if (detailListener != null) {
			detailListener.sendMessage(message);
		}
	}



	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		if (context instanceof CaseDetailFragment.CaseDetailListener) {
			detailListener = (CaseDetailFragment.CaseDetailListener) context;
		}
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.case_note_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.case_notes_fragment, container, false);

		ButterKnife.bind(this, fragmentView);

		return fragmentView;
	}

	@Override
	public String getTitle() {
		return getString(R.string.view_main_case_detail_notes_title);
	}

	/**
	 * The refresh item is reported as handled and nothing more is done; every other item returns
	 * false.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.case_note_menu_refresh) {
			return true;
		}

		return false;
	}
}
