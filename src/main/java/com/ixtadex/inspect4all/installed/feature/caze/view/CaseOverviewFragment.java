/*
 * Shows the cases of one tab as a list with a search field, a sort menu and an empty state.
 * onCreate reads the tab from the arguments and builds the view model. onCreateView binds the
 * views and wires the adapter, refresh gesture, search watcher and sort menu, and onViewCreated
 * hands casesData to a CaseObserver. The view model holds the shared state: reloadCases fills
 * allCases under its lock, and publishCases runs allCases, searchText and sortOption through
 * loadCases into casesData. The fragment and its view model are registered with EventBus in
 * onStart and unregistered in onStop, and a sync record whose case section is done reloads the
 * list.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.casefragment.CaseObserver;
import app.casenew.CaseOverviewViewModel;
import app.database.VariantListingDao;
import app.database.VariantListingDao2;
import app.dispatch.ForwardingListener;
import app.sync.SyncScheduler;
import app.sync.state.DraftSyncRecord;
import app.tabs.TabDescriptor;
import overview.CaseOverviewAdapter;

/**
 * One page of the case tabs: the cases of its tab, searchable and sortable. The cases are read
 * from the expanded case view into the view model, which filters and sorts them for the tab.
 */
public class CaseOverviewFragment extends ThemedFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * This Bundle key is shared by newInstance, which writes the tab, and onCreate, which reads it
     * back.
     */
    private static final String ARGUMENT_TAB = "tab";

    /**
     * ButterKnife.bind in onCreateView fills these fields; they are null before that call.
     */
    @BindView(R.id.recycler_view_container)
    public LinearLayout recyclerViewContainer;
    @BindView(R.id.empty_state_container)
    public ConstraintLayout emptyStateContainer;
    @BindView(R.id.empty_state_view_icon)
    public ImageView emptyStateIcon;
    @BindView(R.id.empty_state_title)
    public TextView emptyStateTitle;
    @BindView(R.id.search_bar_query)
    public EditText searchEditText;
    @BindView(R.id.search_bar_order_container)
    public LinearLayout searchBarContainer;
    @BindView(R.id.case_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.case_list)
    public RecyclerView casesRecyclerView;

    public TabDescriptor tab;
    /**
     * Created in onCreate. onStart, the text watcher, the sort menu and the sync handler all read
     * it, so none of them may run before onCreate.
     */
    public CaseOverviewViewModel viewModel;
    public CaseOverviewAdapter adapter;

    /**
     * The tab goes into the arguments Bundle rather than a field, so it is restored with the
     * fragment after recreation and read again in onCreate.
     */
    public static CaseOverviewFragment newInstance(TabDescriptor tab) {
        CaseOverviewFragment fragment = new CaseOverviewFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_TAB, tab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so instances must come from
        // newInstance.
        tab = requireArguments().getParcelable(ARGUMENT_TAB);
        viewModel = new CaseOverviewViewModel(tab,
                new SyncScheduler(requireContext()),
                new VariantListingDao(requireContext(), 1),
                new VariantListingDao2(requireContext(), 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_overview_fragment, container, false);
        ButterKnife.bind(this, view);

        adapter = new CaseOverviewAdapter(holder -> {
            Intent intent = new Intent(getContext(), CaseDetailActivity.class);
            // The detail screen receives the clicked row's item under the "case" extra.
            intent.putExtra("case", holder.item);
            startActivity(intent, null);
        });
        casesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        casesRecyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new ForwardingListener(this, 9));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the whole text and republishes at once, so filtering runs on
                // the main thread once per keystroke.
                viewModel.searchText = s.toString();
                publishCases();
            }
        });

        // The sort options are menu item ids; the view model keeps the chosen one.
        searchBarContainer.setOnClickListener(v -> {
            // A new popup is built on each click, anchored to the search bar container.
            PopupMenu menu = new PopupMenu(requireContext(), searchBarContainer);
            menu.inflate(R.menu.case_overview_sort_menu);
            menu.setOnMenuItemClickListener(item -> {
                viewModel.sortOption = item.getItemId();
                publishCases();
                return true;
            });
            menu.show();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observing with the view's lifecycle owner ends the observation when the view is
        // destroyed, so a recreated view does not pile up a second observer.
        viewModel.casesData.observe(getViewLifecycleOwner(), new CaseObserver(this, 2));
    }

    /**
     * The cases are read before the view model registers, so the sticky sync record it receives
     * at once publishes the current list.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadCases();
        // The isRegistered checks skip a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!EventBus.getDefault().isRegistered(viewModel)) {
            EventBus.getDefault().register(viewModel);
        }
        // Publishes even when no sticky record arrives, so the list still shows the cases read
        // above.
        publishCases();
    }

    @Override
    public void onStop() {
        // While the fragment is stopped, posted records are not handled here; a sticky record is
        // still delivered on the next onStart.
        if (EventBus.getDefault().isRegistered(viewModel)) {
            EventBus.getDefault().unregister(viewModel);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Runs before the view model's handler for the same record (higher priority), so the view
     * model filters the cases the sync just stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onSyncThreadUpdateEvent(DraftSyncRecord record) {
        // Records for other sections are ignored. Within this class, the refresh spinner is
        // switched off only here.
        if (record.isDone(DraftSyncRecord.SyncSection.CASES)) {
            reloadCases();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Reads every stored case of the expanded case view into the view model.
     */
    public final void reloadCases() {
        // clear and addAll run under the list's own lock, so code that locks the same list never
        // sees it empty between the two steps.
        synchronized (viewModel.allCases) {
            viewModel.allCases.clear();
            viewModel.allCases.addAll(viewModel.preferences.findAll(false));
        }
    }

    public final void publishCases() {
        // LiveData.setValue must run on the main thread. Every caller in this class (the text
        // watcher, the sort menu and onStart) runs there.
        viewModel.casesData.setValue(viewModel.loadCases());
    }

    /**
     * The empty state replaces the list when the tab has no case to show.
     */
    public final void updateEmptyState() {
        // A null adapter counts as empty, so the empty state shows until the list is wired.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyStateContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerViewContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyStateTitle.setText(R.string.cases_overview_empty);
    }

    @Override
    public String getTitle() {
        // Returns an empty title when it is requested before onCreate has read the tab.
        return tab != null ? tab.getTitle() : "";
    }
}
